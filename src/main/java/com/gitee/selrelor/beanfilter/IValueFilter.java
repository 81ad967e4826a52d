package com.gitee.selrelor.beanfilter;

/**
 * 值过滤器，在序列化或反序列化时处理字段的值
 *
 */
public interface IValueFilter extends IFilter {
	/** 默认实现，原样返回字段的值 */
	IValueFilter DEFAULT_INSTANCE = new DefaultValueFilter();

	/**
	 * 处理字段的值
	 *
	 * @param clazz
	 *            拥有目标字段的类
	 * @param fieldName
	 *            字段名称
	 * @param value
	 *            字段的值
	 * @return 处理后的值
	 */
	Object process(Class<?> clazz, String fieldName, Object value);
}

package com.gitee.selrelor.beanfilter;

/**
 * 字段过滤器，判定字段是否允许序列化或反序列化
 *
 */
public interface IFieldFilter extends IFilter {
	/** 默认实现，允许所有字段 */
	IFieldFilter DEFAULT_INSTANCE = new DefaultFieldFilter();

	/**
	 * 判定字段是否允许序列化或反序列化
	 *
	 * @param clazz
	 *            拥有目标字段的类
	 * @param fieldName
	 *            字段名称
	 * @return 允许时返回true
	 */
	boolean permit(Class<?> clazz, String fieldName);
}

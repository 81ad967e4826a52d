package com.gitee.selrelor.beanfilter;

/**
 * 组合多个过滤器的过滤器
 *
 */
public interface ICombinedFilter extends IFilter {
	/**
	 * 判定是否不包含指定类型的过滤器
	 *
	 * @param filterType
	 *            过滤器类型
	 * @return 不包含时返回true
	 */
	boolean isEmpty(Class<? extends IFilter> filterType);
}

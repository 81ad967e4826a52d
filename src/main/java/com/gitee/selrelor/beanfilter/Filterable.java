package com.gitee.selrelor.beanfilter;

import com.google.common.base.Supplier;

/**
 * 接受注入过滤器的类
 *
 */
public interface Filterable {
	/**
	 * 注入过滤器
	 *
	 * @param fieldFilterSupplier
	 *            字段过滤器的Supplier
	 * @param valueFilterSupplier
	 *            值过滤器的Supplier
	 * @param phase
	 *            序列化或反序列化
	 */
	void injectFilter(Supplier<IFieldFilter> fieldFilterSupplier, Supplier<IValueFilter> valueFilterSupplier,
			CodecPhase phase);
}

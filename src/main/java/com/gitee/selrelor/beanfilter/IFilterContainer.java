package com.gitee.selrelor.beanfilter;

import java.util.Collections;
import java.util.Set;

/**
 * {@link IFilter}容器，按阶段和匹配范围提供场景过滤器及其关联的类
 *
 */
public interface IFilterContainer {
	/** 当前线程没有设置容器时使用的默认容器：场景过滤器为空，不关联任何类 */
	IFilterContainer DEFAULT_INSTANCE = new IFilterContainer() {
		// A new empty SupplyFilter on each call, so callers never share one instance.
		@Override
		public SupplyFilter getScenceFilter(CodecPhase phase, CodecScope scope) {
			return new SupplyFilter();
		}

		// An immutable empty set: callers cannot add classes to it.
		@Override
		public Set<Class<?>> associateClasses(CodecPhase phase, CodecScope scope) {
			return Collections.emptySet();
		}
	};

	/**
	 * 获取场景过滤器
	 *
	 * @param phase
	 *            序列化或反序列化
	 * @param scope
	 *            匹配范围
	 */
	SupplyFilter getScenceFilter(CodecPhase phase, CodecScope scope);

	/**
	 * 获取场景过滤器关联的类
	 *
	 * @param phase
	 *            序列化或反序列化
	 * @param scope
	 *            匹配范围
	 */
	Set<Class<?>> associateClasses(CodecPhase phase, CodecScope scope);
}

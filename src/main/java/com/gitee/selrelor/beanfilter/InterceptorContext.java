/*
 * Keeps a per-thread filter container and wires filters into classes that accept them.
 * injectFilter installs the container in a ThreadLocal, then for each phase hands every associated
 * class's Filterable a pair of FilterSupplier objects. Those suppliers hold LOCAL_SUPPLIER rather
 * than the container, so each get() resolves the calling thread's container at that moment. When
 * no container is installed, IFilterContainer.DEFAULT_INSTANCE is used. injectFilter leaves its
 * container installed; clearLocal removes it.
 */
package com.gitee.selrelor.beanfilter;

import com.gitee.selrelor.aocache.annotations.AoCacheable;
import com.google.common.base.MoreObjects;
import com.google.common.base.Supplier;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 执行拦截处理所需要的上下文
 *
 */
public class InterceptorContext {
	/** 设置每次执行拦截处理使用的的{@link IFilter}容器的{@link ThreadLocal} */
	private static final ThreadLocal<IFilterContainer> CONTAINER_LOCAL = new ThreadLocal<IFilterContainer>();
	/**
	 * 提供当前线程使用的{@link IFilterContainer}实例的Supplier
	 */
	public static final Supplier<IFilterContainer> LOCAL_SUPPLIER = new Supplier<IFilterContainer>() {

		/**
		 * 作为能获取到的{@code IFilterContainer}，首选{@code CONTAINER_LOCAL.get()}，其次是使用{@code IFilterContainer.DEFAULT_INSTANCE}
		 */
		@Override
		public IFilterContainer get() {
			// A thread that never called installLocal, or has called clearLocal, gets the shared
			// default here and never null.
			return MoreObjects.firstNonNull(CONTAINER_LOCAL.get(), IFilterContainer.DEFAULT_INSTANCE);
		}
	};

	/**
	 * 获取当前执行拦截处理使用的的{@link IFilterContainer}实例
	 */
	public static IFilterContainer getCurrentFilterContainer() {
		return LOCAL_SUPPLIER.get();
	}

	static void clearLocal() {
		CONTAINER_LOCAL.remove();
	}

	static void installLocal(IFilterContainer container) {
		CONTAINER_LOCAL.set(container);
	}

	/**
	 * 注入过滤器容器
	 *
	 * @param filterContainer
	 *            过滤器容器
	 * @param toSerializingFilterable
	 *            匹配的需要序列化拦截处理的类对应的Filterable提供函数
	 * @param toDeserializingFilterable
	 *            匹配的需要反序列化拦截处理的类对应的Filterable提供函数
	 * @param scope
	 *            匹配范围
	 * @throws E
	 */
	static <E extends Exception> void injectFilter(final IFilterContainer filterContainer,
			final ThrowingFunction<Class<?>, Filterable, E> toSerializingFilterable,
			final ThrowingFunction<Class<?>, Filterable, E> toDeserializingFilterable, CodecScope scope) throws E {
		// Installing first matters: both phase injections call local.get() and would otherwise see
		// the default container instead of filterContainer.
		installLocal(filterContainer);
		injectFilter(LOCAL_SUPPLIER, toSerializingFilterable, CodecPhase.SERIALIZATION, scope);
		injectFilter(LOCAL_SUPPLIER, toDeserializingFilterable, CodecPhase.DESERIALIZATION, scope);
	}

	/**
	 * 注入过滤器
	 *
	 * @param local
	 *            过滤器容器的Supplier
	 * @param toFilterable
	 *            匹配的类对应的Filterable提供函数
	 * @param phase
	 *            序列化或反序列化
	 * @param scope
	 *            匹配范围
	 * @throws E
	 */
	private static <E extends Exception> void injectFilter(final Supplier<IFilterContainer> local,
			final ThrowingFunction<Class<?>, Filterable, E> toFilterable, CodecPhase phase, final CodecScope scope)
			throws E {
		// When the scene filter for this phase and scope is empty, no class is visited and nothing
		// is injected for that phase.
		if (!local.get().getScenceFilter(phase, scope).isEmpty()) {
			// use associated filterable only
			for (Class clazz : local.get().associateClasses(phase, scope)) {
				// An exception E from the function propagates and stops injection for the
				// remaining classes; a null result skips the class.
				Filterable filterable = toFilterable.apply(clazz);
				if (filterable != null) {
					// These suppliers resolve through local on every get(), so a class's filters
					// follow later changes of the thread's container instead of being fixed here.
					filterable.injectFilter(new FilterSupplier<IFieldFilter>(local, IFieldFilter.class, phase, scope),
							new FilterSupplier<IValueFilter>(local, IValueFilter.class, phase, scope), phase);
					new FilterSupplier<IFieldFilter>(local, IFieldFilter.class, phase, scope);
				}
			}
		}
	}

	/* 由AjcClosure类调用的构造方法环绕执行体 */
	static final FilterSupplier init$_aroundBody0(Supplier supplier, Class c, CodecPhase phase, CodecScope scope,
			JoinPoint point) {
		// Builds a FilterSupplier from the raw arguments; the JoinPoint is not used, and the two
		// methods below do the same.
		return new FilterSupplier(supplier, c, phase, scope);
	}

	static final FilterSupplier init$_aroundBody2(Supplier supplier, Class c, CodecPhase phase, CodecScope scope,
			JoinPoint point) {
		return new FilterSupplier(supplier, c, phase, scope);
	}

	static final FilterSupplier init$_aroundBody4(Supplier supplier, Class c, CodecPhase phase, CodecScope scope,
			JoinPoint point) {
		return new FilterSupplier(supplier, c, phase, scope);
	}

	/**
	 * Supplier{@code <}{@link IFilter}{@code >}
	 */
	static class FilterSupplier<F extends IFilter> implements Supplier<F> {
		/**
		 * Kept instead of a container so that the result of get() depends on the thread that calls
		 * it.
		 */
		final Supplier<IFilterContainer> local;
		final CodecPhase phase;
		final CodecScope scope;
		final Class<F> filterType;

		@AoCacheable
		public FilterSupplier(Supplier<IFilterContainer> local, Class<F> filterType, CodecPhase phase, CodecScope scope) {
			this.local = local;
			this.filterType = filterType;
			this.phase = phase;
			this.scope = scope;
		}

		@Override
		public F get() {
			// IFieldFilter is tested first, so a type assignable to both yields the field filter;
			// IValueFilter.class reaches the second branch and returns the current scene filter's
			// getValueFilterOrDefault().
			if (IFieldFilter.class.isAssignableFrom(filterType)) {
				return (F) local.get().getScenceFilter(phase, scope).getFieldFilterOrDefault();
			} else if (IValueFilter.class.isAssignableFrom(filterType)) {
				return (F) local.get().getScenceFilter(phase, scope).getValueFilterOrDefault();
			} else {
				throw new IllegalArgumentException("INVALID filterType:" + filterType.getName());
			}
		}
	}

	@SuppressWarnings("all")
	public static class AjcClosure5 extends AroundClosure {
		public AjcClosure5(Object[] args) {
			super(args);
		}

		public Object run(Object[] args) {
			// state holds the array given to the constructor; its first five entries are cast in
			// this order, so any other layout fails with a ClassCastException or
			// ArrayIndexOutOfBoundsException.
			return init$_aroundBody4((Supplier) state[0], (Class) state[1], (CodecPhase) state[2],
					(CodecScope) state[3], (JoinPoint) state[4]);
		}
	}

}

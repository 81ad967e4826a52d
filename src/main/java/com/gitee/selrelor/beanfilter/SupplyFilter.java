/*
 * Wraps one or two suppliers of filters so that a single object acts as both an IFieldFilter and
 * an IValueFilter. permit and process fetch the current filter on every call and delegate to it.
 * If the supplied object lacks the needed interface, the default instance is used instead.
 * getFieldFilter and getValueFilter instead report whether a real, non-default filter is present,
 * and isEmpty combines them. The static factories reuse an existing SupplyFilter rather than
 * wrapping it again.
 */
package com.gitee.selrelor.beanfilter;

import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

/**
 * 过滤器的Supplier封装组合
 *
 */
public class SupplyFilter implements IValueFilter, IFieldFilter {
	/**
	 * Supplier{@code <}{@link IFilter}{@code >}实例
	 */
	protected final Supplier<IFilter> fieldFilterSupplier, valueFilterSupplier;

	/**
	 * Constructs an instance with the default {@link IFieldFilter} and
	 * {@link IValueFilter} implementations.
	 *
	 */
	public SupplyFilter() {
		this(Suppliers.ofInstance(IFieldFilter.DEFAULT_INSTANCE), Suppliers.ofInstance(IValueFilter.DEFAULT_INSTANCE));
	}

	/**
	 * One supplier serves both roles; each getter checks with instanceof which interfaces the
	 * supplied object implements.
	 */
	public SupplyFilter(Supplier<? extends IFilter> combined) {
		this(combined, combined);
	}

	public SupplyFilter(Supplier<? extends IFilter> fieldFilterSupplier, Supplier<? extends IFilter> valueFilterSupplier) {
		// Null suppliers fail here with NullPointerException, but a supplier may still return
		// null, which the OrDefault getters replace with the default instance.
		this.fieldFilterSupplier = (Supplier<IFilter>) Preconditions.checkNotNull(fieldFilterSupplier, "fieldFilterSupplier is null");
		this.valueFilterSupplier = (Supplier<IFilter>) Preconditions.checkNotNull(valueFilterSupplier, "valueFilterSupplier is null");
	}

	/**
	 * {@inheritDoc}<br>
	 * 通过{@link IValueFilter#process(Class, String, Object)}提供值处理的实现.
	 *
	 */
	@Override
	public Object process(Class<?> clazz, String fieldName, Object value) {
		return getValueFilterOrDefault().process(clazz, fieldName, value);
	}

	/**
	 * {@inheritDoc}<br>
	 * 通过{@link IFieldFilter#permit(Class, String)}提供字段是否允许序列化或反序列化的实现.
	 *
	 */
	@Override
	public boolean permit(Class<?> clazz, String fieldName) {
		return getFieldFilterOrDefault().permit(clazz, fieldName);
	}

	/**
	 * 获取关联的{@link IFieldFilter}，当没有关联实例或关联的实例实际实现为默认实现的情况下，返回null
	 */
	public IFieldFilter getFieldFilter() {
		return getFilter(fieldFilterSupplier.get(), IFieldFilter.class, DefaultFieldFilter.class);
	}

	/**
	 * 获取关联的{@link IValueFilter}，当没有关联实例或关联的实例实际实现为默认实现的情况下，返回null
	 */
	public IValueFilter getValueFilter() {
		return getFilter(valueFilterSupplier.get(), IValueFilter.class, DefaultValueFilter.class);
	}

	/**
	 * {@link #getFieldFilter()}和{@link #getValueFilter()}都返回null时返回true
	 */
	public boolean isEmpty() {
		// Both suppliers are re-read on each call, so the answer can change when they return
		// different objects.
		return getFieldFilter() == null && getValueFilter() == null;
	}

	/**
	 * 当 {@link ICombinedFilter#isEmpty(Class)}时返回{@code null}
	 */
	private static <F extends IFilter> F getFilter(IFilter filter, Class<F> targetType, Class<? extends F> defaultImpl) {
		// Null results from three cases: the filter does not implement targetType (null included),
		// it is an instance of defaultImpl, or it is an ICombinedFilter empty for targetType. For
		// example, an object implementing only IValueFilter gives null from getFieldFilter but
		// IFieldFilter.DEFAULT_INSTANCE from getFieldFilterOrDefault.
		if (targetType.isInstance(filter) && !defaultImpl.isInstance(filter)) {
			if (filter instanceof ICombinedFilter && ((ICombinedFilter) filter).isEmpty(targetType)) {
				return null;
			} else {
				return targetType.cast(filter);
			}

		} else {
			return null;
		}
	}

	/**
	 * 获取关联的{@link IFieldFilter}，没有时返回默认实现{@link IFieldFilter#DEFAULT_INSTANCE}.
	 */
	public IFieldFilter getFieldFilterOrDefault() {
		IFilter filter = fieldFilterSupplier.get();
		// Unlike getFieldFilter, a supplied default implementation or empty combined filter is
		// returned as is.
		return filter instanceof IFieldFilter ? (IFieldFilter) filter : IFieldFilter.DEFAULT_INSTANCE;
	}

	/**
	 * 获取关联的{@link IValueFilter}，没有时返回默认实现{@link IValueFilter#DEFAULT_INSTANCE}.
	 */
	public IValueFilter getValueFilterOrDefault() {
		IFilter filter = valueFilterSupplier.get();
		return filter instanceof IValueFilter ? (IValueFilter) filter : IValueFilter.DEFAULT_INSTANCE;
	}

	/**
	 * 返回判定字段名称允许否的{@link Predicate},当字段允许时返回true.
	 *
	 * @param clazz
	 *            拥有目标字段的类
	 */
	public Predicate<String> asFieldNamePredicate(final Class<?> clazz, final boolean negate) {
		return new Predicate<String>() {
			@Override
			public boolean apply(String fieldName) {
				// With negate true this predicate returns true for forbidden fields, the same as
				// asFieldNameNotPredicate.
				if (negate) {
					return !permit(clazz, fieldName);
				} else {
					return permit(clazz, fieldName);
				}
			}
		};
	}

	/**
	 * 返回判定字段名称禁止否的{@link Predicate},当字段禁止时返回true.
	 *
	 * @param clazz
	 *            拥有目标字段的类
	 */
	public Predicate<String> asFieldNameNotPredicate(final Class<?> clazz) {
		return new Predicate<String>() {
			@Override
			public boolean apply(String fieldName) {
				return !permit(clazz, fieldName);
			}
		};
	}

	public static SupplyFilter of(Supplier<? extends IFilter> combined) {
		return new SupplyFilter(combined);
	}

	public static SupplyFilter of(IFilter combined) {
		// An existing SupplyFilter is returned itself, keeping its two separate suppliers.
		if (combined instanceof SupplyFilter) {
			return (SupplyFilter) combined;
		} else {
			return of(Suppliers.<IFilter> ofInstance(combined));
		}
	}

	public static SupplyFilter combine(Supplier<IFieldFilter> fieldFilter, Supplier<IValueFilter> valueFilter) {
		return new SupplyFilter(fieldFilter, valueFilter);
	}

	public static SupplyFilter combine(IFieldFilter fieldFilter, IValueFilter valueFilter) {
		// fieldFilter is checked first; if either argument is already a SupplyFilter, it is
		// returned alone and the other argument is dropped.
		if (fieldFilter instanceof SupplyFilter) {
			return (SupplyFilter) fieldFilter;
		}
		if (valueFilter instanceof SupplyFilter) {
			return (SupplyFilter) valueFilter;
		}
		return combine(Suppliers.ofInstance(fieldFilter), Suppliers.ofInstance(valueFilter));
	}

	public static SupplyFilter combine2(Supplier<? extends IFilter> fieldFilter, Supplier<? extends IFilter> valueFilter) {
		// A null side takes the other side's supplier, and identical suppliers use the
		// single-supplier form. If both are null, of(null) reaches the constructor's null checks
		// and throws NullPointerException.
		if (fieldFilter == null) {
			fieldFilter = valueFilter;
		}
		if (valueFilter == null) {
			valueFilter = fieldFilter;
		}
		if (fieldFilter == valueFilter) {
			return SupplyFilter.of(fieldFilter);
		} else {
			return new SupplyFilter(fieldFilter, valueFilter);
		}
	}
}

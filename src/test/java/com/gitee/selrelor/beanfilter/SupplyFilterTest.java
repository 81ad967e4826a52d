/*
 * Checks SupplyFilter. Its filters come from suppliers read on every call, and its getters report
 * a slot as absent when no filter is given or a combined filter says it is empty. Its field-name
 * predicates follow permit, and its factories return an existing SupplyFilter itself instead of
 * wrapping it.
 */
package com.gitee.selrelor.beanfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.google.common.base.Suppliers;

public class SupplyFilterTest {
	static final IFieldFilter HIDE_A = (clazz, fieldName) -> !"a".equals(fieldName);
	/**
	 * String.valueOf turns a null value into "null", so the result is "NULL" rather than an
	 * exception; "v" becomes "V".
	 */
	static final IValueFilter UPPER = (clazz, fieldName, value) -> String.valueOf(value).toUpperCase();

	/** 组合过滤器：对构造时给出的类型为空 */
	static class Combined implements ICombinedFilter, IFieldFilter, IValueFilter {
		/**
		 * Filter types for which isEmpty answers true; permit and process results are never
		 * asserted, only identity.
		 */
		final Class<?>[] emptyTypes;

		Combined(Class<?>... emptyTypes) {
			this.emptyTypes = emptyTypes;
		}

		@Override
		public boolean isEmpty(Class<? extends IFilter> filterType) {
			return Arrays.asList(emptyTypes).contains(filterType);
		}

		@Override
		public boolean permit(Class<?> clazz, String fieldName) {
			return false;
		}

		@Override
		public Object process(Class<?> clazz, String fieldName, Object value) {
			return null;
		}
	}

	@Test
	public void permitAndProcessAskTheSuppliedFiltersAtEachCall() {
		final AtomicReference<IFilter> current = new AtomicReference<IFilter>(HIDE_A);
		// The first supplier is read on each call, so switching current to the default filter
		// below turns the answer for "a" from false to true.
		SupplyFilter filter = new SupplyFilter(current::get, () -> UPPER);
		assertFalse(filter.permit(Object.class, "a"));
		assertEquals("V", filter.process(Object.class, "b", "v"));
		current.set(IFieldFilter.DEFAULT_INSTANCE);
		assertTrue(filter.permit(Object.class, "a"));
	}

	@Test
	public void gettersTreatDefaultsWrongTypesAndEmptyCombinedFiltersAsNone() {
		SupplyFilter none = new SupplyFilter();
		assertNull(none.getFieldFilter());
		assertNull(none.getValueFilter());
		assertTrue(none.isEmpty());
		assertSame(IFieldFilter.DEFAULT_INSTANCE, none.getFieldFilterOrDefault());
		assertSame(IValueFilter.DEFAULT_INSTANCE, none.getValueFilterOrDefault());

		// Only a field filter is given, so the value getter is null while the OrDefault getter
		// falls back to the default instance.
		SupplyFilter fieldOnly = SupplyFilter.of(HIDE_A);
		assertSame(HIDE_A, fieldOnly.getFieldFilter());
		assertNull(fieldOnly.getValueFilter());
		assertFalse(fieldOnly.isEmpty());
		assertSame(IValueFilter.DEFAULT_INSTANCE, fieldOnly.getValueFilterOrDefault());

		// A combined filter fills both slots unless it reports a type empty. With both types
		// empty, the whole SupplyFilter is empty.
		Combined noValues = new Combined(IValueFilter.class);
		assertSame(noValues, SupplyFilter.of(noValues).getFieldFilter());
		assertNull(SupplyFilter.of(noValues).getValueFilter());
		assertTrue(SupplyFilter.of(new Combined(IFieldFilter.class, IValueFilter.class)).isEmpty());
	}

	@Test
	public void fieldNamePredicates() {
		SupplyFilter filter = SupplyFilter.of(HIDE_A);
		// With false the predicate is permit itself, and with true it is inverted;
		// asFieldNameNotPredicate matches the inverted form. HIDE_A hides "a", so only the
		// inverted forms accept it.
		assertTrue(filter.asFieldNamePredicate(Object.class, false).apply("b"));
		assertFalse(filter.asFieldNamePredicate(Object.class, false).apply("a"));
		assertTrue(filter.asFieldNamePredicate(Object.class, true).apply("a"));
		assertFalse(filter.asFieldNamePredicate(Object.class, true).apply("b"));
		assertTrue(filter.asFieldNameNotPredicate(Object.class).apply("a"));
		assertFalse(filter.asFieldNameNotPredicate(Object.class).apply("b"));
	}

	@Test
	public void factories() {
		SupplyFilter existing = SupplyFilter.of(HIDE_A);
		// Passing a SupplyFilter to of, or to either side of combine, returns that same instance.
		assertSame(existing, SupplyFilter.of(existing));
		assertSame(existing, SupplyFilter.combine(existing, UPPER));
		assertSame(existing, SupplyFilter.combine(HIDE_A, existing));
		assertSame(UPPER, SupplyFilter.combine(HIDE_A, UPPER).getValueFilter());

		Combined both = new Combined();
		// A supplier of a filter that is both types also serves the side passed as null.
		assertSame(both, SupplyFilter.combine2(null, Suppliers.ofInstance(both)).getFieldFilter());
		assertSame(both, SupplyFilter.combine2(Suppliers.ofInstance(both), null).getValueFilter());
	}

	@Test(expected = NullPointerException.class)
	public void combine2RejectsTwoNullSuppliers() {
		// Two null suppliers fail with NullPointerException instead of giving an empty filter.
		SupplyFilter.combine2(null, null);
	}
}

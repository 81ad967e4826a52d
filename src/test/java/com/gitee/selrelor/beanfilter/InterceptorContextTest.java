/*
 * Checks that InterceptorContext keeps the filter container per thread. It injects suppliers into
 * the Filterable objects returned for associated classes, and those suppliers resolve against the
 * thread's container at each get. CONTAINER serves HIDE_A and UPPER only for serialization to
 * JSON, and Recorder captures what injection hands over.
 */
package com.gitee.selrelor.beanfilter;

import static com.gitee.selrelor.beanfilter.SupplyFilterTest.HIDE_A;
import static com.gitee.selrelor.beanfilter.SupplyFilterTest.UPPER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;

import com.gitee.selrelor.beanfilter.InterceptorContext.FilterSupplier;
import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableSet;

public class InterceptorContextTest {
	/** 只有SERIALIZATION和JSON有场景过滤器，关联String和Integer */
	static final IFilterContainer CONTAINER = new IFilterContainer() {
		@Override
		public SupplyFilter getScenceFilter(CodecPhase phase, CodecScope scope) {
			// Any other phase or scope gets an empty SupplyFilter; the injection test expects the
			// deserializing Recorder to be called zero times.
			boolean matched = phase == CodecPhase.SERIALIZATION && scope == CodecScope.JSON;
			return matched ? SupplyFilter.combine(HIDE_A, UPPER) : new SupplyFilter();
		}

		@Override
		public Set<Class<?>> associateClasses(CodecPhase phase, CodecScope scope) {
			return ImmutableSet.<Class<?>> of(String.class, Integer.class);
		}
	};

	/** 记录注入的Filterable */
	static class Recorder implements Filterable {
		Supplier<IFieldFilter> fieldFilter;
		Supplier<IValueFilter> valueFilter;
		CodecPhase phase;
		/**
		 * Counts injections so a test can tell one call from none or from repeats.
		 */
		int calls;

		@Override
		public void injectFilter(Supplier<IFieldFilter> fieldFilterSupplier, Supplier<IValueFilter> valueFilterSupplier,
				CodecPhase phase) {
			this.fieldFilter = fieldFilterSupplier;
			this.valueFilter = valueFilterSupplier;
			this.phase = phase;
			calls++;
		}
	}

	@After
	public void clear() {
		// Without this, a container installed by one test would stay on the runner thread for the
		// next.
		InterceptorContext.clearLocal();
	}

	@Test
	public void installedContainerIsThisThreadsAloneUntilCleared() throws InterruptedException {
		assertSame(IFilterContainer.DEFAULT_INSTANCE, InterceptorContext.getCurrentFilterContainer());
		InterceptorContext.installLocal(CONTAINER);
		assertSame(CONTAINER, InterceptorContext.getCurrentFilterContainer());
		final AtomicReference<IFilterContainer> seen = new AtomicReference<IFilterContainer>();
		Thread other = new Thread(() -> seen.set(InterceptorContext.getCurrentFilterContainer()));
		other.start();
		// join makes the other thread's read visible before the assertion. That thread never
		// installed a container, so it sees the default.
		other.join();
		assertSame(IFilterContainer.DEFAULT_INSTANCE, seen.get());
		InterceptorContext.clearLocal();
		assertSame(IFilterContainer.DEFAULT_INSTANCE, InterceptorContext.getCurrentFilterContainer());
	}

	@Test
	public void injectFilterGivesAssociatedFilterablesSuppliersResolvedAtGet() {
		final Recorder serializing = new Recorder(), deserializing = new Recorder();
		// The null returned for Integer.class must be tolerated for the test to reach its
		// assertions. get() finds HIDE_A with no installLocal call, so injectFilter must install
		// CONTAINER on this thread.
		InterceptorContext.injectFilter(CONTAINER, clazz -> clazz == String.class ? serializing : null,
				clazz -> deserializing, CodecScope.JSON);
		assertEquals(1, serializing.calls);
		assertSame(CodecPhase.SERIALIZATION, serializing.phase);
		assertEquals(0, deserializing.calls);
		assertSame(HIDE_A, serializing.fieldFilter.get());
		assertSame(UPPER, serializing.valueFilter.get());
		// Clearing changes what the already injected suppliers return, which shows they look up
		// the container at get time.
		InterceptorContext.clearLocal();
		assertSame(IFieldFilter.DEFAULT_INSTANCE, serializing.fieldFilter.get());
		assertSame(IValueFilter.DEFAULT_INSTANCE, serializing.valueFilter.get());
	}

	@Test(expected = IOException.class)
	public void injectFilterPassesTheFunctionsCheckedExceptionOut() throws IOException {
		// The test passes only if the IOException comes out unwrapped.
		InterceptorContext.injectFilter(CONTAINER, clazz -> {
			throw new IOException();
		}, clazz -> null, CodecScope.JSON);
	}

	@Test
	public void filterSupplierRejectsOtherFilterTypesAtGet() {
		FilterSupplier<IFilter> supplier = new FilterSupplier<IFilter>(InterceptorContext.LOCAL_SUPPLIER, IFilter.class,
				CodecPhase.SERIALIZATION, CodecScope.JSON);
		try {
			// Construction with the bare IFilter type succeeds; the rejection comes only at get.
			supplier.get();
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void closureBuildsTheFilterSupplierFromItsState() throws Throwable {
		InterceptorContext.installLocal(CONTAINER);
		// The state array holds the supplier source, filter type, phase, scope and a trailing
		// null. With CONTAINER installed, running it yields a supplier that resolves to UPPER.
		Object built = new InterceptorContext.AjcClosure5(new Object[] { InterceptorContext.LOCAL_SUPPLIER,
				IValueFilter.class, CodecPhase.SERIALIZATION, CodecScope.JSON, null }).run(null);
		assertSame(UPPER, ((Supplier<?>) built).get());
	}
}

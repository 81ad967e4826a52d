/*
 * Shows filters injected into a bean through the thread's filter container. The container gives a
 * serialization scene filter that hides password and masks phone, and it associates only User.
 * After injectFilter, fields() asks the injected suppliers for each field, so the first print is
 * filtered. After clearLocal the same suppliers resolve to the default filters, as
 * InterceptorContextTest expects, so the second print shows all three raw values.
 */
package com.gitee.selrelor.beanfilter;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.google.common.base.Supplier;

/**
 * 示例：向bean注入序列化过滤器，先在容器生效时列出字段，再在clearLocal()之后列出
 */
public class Example {
	/** 调用方的bean：保存注入的Supplier，并用它们列出字段 */
	static class User implements Filterable {
		String name = "tom", password = "secret", phone = "13800001234";
		Supplier<IFieldFilter> fieldFilter;
		Supplier<IValueFilter> valueFilter;

		@Override
		public void injectFilter(Supplier<IFieldFilter> fieldFilterSupplier, Supplier<IValueFilter> valueFilterSupplier,
				CodecPhase phase) {
			fieldFilter = fieldFilterSupplier;
			valueFilter = valueFilterSupplier;
		}

		Map<String, Object> fields() {
			Map<String, Object> all = new LinkedHashMap<>(), out = new LinkedHashMap<>();
			all.put("name", name);
			all.put("password", password);
			all.put("phone", phone);
			for (Map.Entry<String, Object> e : all.entrySet()) {
				// The suppliers are read for each field, not cached, so the output follows
				// whichever container the thread holds at that moment.
				if (fieldFilter.get().permit(User.class, e.getKey())) {
					out.put(e.getKey(), valueFilter.get().process(User.class, e.getKey(), e.getValue()));
				}
			}
			return out;
		}
	}

	public static void main(String[] args) {
		final SupplyFilter scene = SupplyFilter.combine(
				(IFieldFilter) (clazz, fieldName) -> !"password".equals(fieldName),
				(IValueFilter) (clazz, fieldName, value) -> "phone".equals(fieldName) ? "138****1234" : value);
		IFilterContainer container = new IFilterContainer() {
			@Override
			public SupplyFilter getScenceFilter(CodecPhase phase, CodecScope scope) {
				// Deserialization gets an empty scene filter.
				return phase == CodecPhase.SERIALIZATION ? scene : new SupplyFilter();
			}

			@Override
			public Set<Class<?>> associateClasses(CodecPhase phase, CodecScope scope) {
				return Collections.<Class<?>> singleton(User.class);
			}
		};
		final User user = new User();
		// Both functions map every class to the same user.
		InterceptorContext.injectFilter(container, clazz -> user, clazz -> user, CodecScope.JSON);
		System.out.println("filtered:   " + user.fields());
		InterceptorContext.clearLocal();
		System.out.println("unfiltered: " + user.fields());
	}
}

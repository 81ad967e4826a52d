/*
 * Value filter that hands every field value back unchanged, whatever the field.
 */
package com.gitee.selrelor.beanfilter;

/**
 * {@link IValueFilter}的默认实现，原样返回字段的值
 *
 */
public class DefaultValueFilter implements IValueFilter {
	@Override
	public Object process(Class<?> clazz, String fieldName, Object value) {
		return value;
	}
}

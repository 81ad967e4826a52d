/*
 * Field filter that lets every field through, whatever the class or name.
 */
package com.gitee.selrelor.beanfilter;

/**
 * {@link IFieldFilter}的默认实现，允许所有字段
 *
 */
public class DefaultFieldFilter implements IFieldFilter {
	@Override
	public boolean permit(Class<?> clazz, String fieldName) {
		return true;
	}
}

package com.gitee.selrelor.beanfilter;

/**
 * 可抛出受检异常的函数
 *
 * @param <T>
 *            输入类型
 * @param <R>
 *            输出类型
 * @param <E>
 *            抛出的异常类型
 */
public interface ThrowingFunction<T, R, E extends Exception> {
	/**
	 * E lets a lambda throw a checked exception without wrapping it.
	 */
	R apply(T input) throws E;
}

package com.gitee.selrelor.beanfilter;

/**
 * 所有过滤器的公共接口
 *
 */
public interface IFilter {
}

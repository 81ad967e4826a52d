package com.gitee.selrelor.beanfilter;

/**
 * 场景过滤器的匹配范围
 *
 */
public enum CodecScope {
	/** JSON格式 */
	JSON,
	/** 二进制格式 */
	BINARY
}

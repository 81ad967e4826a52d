package com.gitee.selrelor.beanfilter;

/**
 * 执行拦截处理的阶段
 *
 */
public enum CodecPhase {
	/** 序列化 */
	SERIALIZATION,
	/** 反序列化 */
	DESERIALIZATION
}

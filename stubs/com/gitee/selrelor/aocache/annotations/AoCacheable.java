/*
 * Stand-in for the annotation of the outside aocache caching library, which is not served under
 * this name. It only marks the constructor; that library's caching aspect is not rebuilt here.
 */
package com.gitee.selrelor.aocache.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.CONSTRUCTOR)
public @interface AoCacheable {
}

package com.gitee.selrelor.beanfilter;

import com.google.common.base.Supplier;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class InterceptorContext$AjcClosure5 extends AroundClosure {
  public InterceptorContext$AjcClosure5(Object[] args) {
    super(args);
  }

  /**
   * state holds the intercepted call's arguments in order: supplier, filter type, phase, scope,
   * join point.
   */
  public Object run(Object[] args) {
    Object[] state = super.state;
    return InterceptorContext.init$_aroundBody4((Supplier) state[0], (Class) state[1], (CodecPhase) state[2],
        (CodecScope) state[3], (JoinPoint) state[4]);
  }
}

/*
 * Closure that checkSimState hands to the around advice: run ignores its argument, reads the
 * context and join point from the packed state, and returns checkSimState_aroundBody4's result
 * boxed as a Boolean.
 */
package com.weldaro.rider.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class NetworkUtils$AjcClosure5 extends AroundClosure {

    public NetworkUtils$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Context context = (Context) state[0];
        JoinPoint joinPoint = (JoinPoint) state[1];
        return Conversions.booleanObject(NetworkUtils.checkSimState_aroundBody4(context, joinPoint));
    }
}

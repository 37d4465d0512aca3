/*
 * Closure that getImei1 hands to the around advice: run ignores its argument, reads the context
 * and join point from the packed state, and returns getImei1_aroundBody6's device ID.
 */
package com.weldaro.rider.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NetworkUtils$AjcClosure7 extends AroundClosure {

    public NetworkUtils$AjcClosure7(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Context context = (Context) state[0];
        JoinPoint joinPoint = (JoinPoint) state[1];
        return NetworkUtils.getImei1_aroundBody6(context, joinPoint);
    }
}

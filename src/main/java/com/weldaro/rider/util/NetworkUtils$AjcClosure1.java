/*
 * Closure that getProvider hands to the around advice: run ignores its argument, reads the context
 * and join point from the packed state, and returns getProvider_aroundBody0's label.
 */
package com.weldaro.rider.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NetworkUtils$AjcClosure1 extends AroundClosure {

    public NetworkUtils$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Context context = (Context) state[0];
        JoinPoint joinPoint = (JoinPoint) state[1];
        return NetworkUtils.getProvider_aroundBody0(context, joinPoint);
    }
}

/*
 * Closure that getNetworkClass hands to the around advice: run ignores its argument, reads the
 * context and join point from the packed state, and returns getNetworkClass_aroundBody2's class
 * boxed as an Integer.
 */
package com.weldaro.rider.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class NetworkUtils$AjcClosure3 extends AroundClosure {

    public NetworkUtils$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Context context = (Context) state[0];
        JoinPoint joinPoint = (JoinPoint) state[1];
        return Conversions.intObject(NetworkUtils.getNetworkClass_aroundBody2(context, joinPoint));
    }
}

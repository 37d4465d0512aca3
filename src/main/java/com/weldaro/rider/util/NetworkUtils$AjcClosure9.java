/*
 * Closure that getPhoneImsi hands to the around advice: run ignores its argument, reads the
 * context and join point from the packed state, and returns getPhoneImsi_aroundBody8's subscriber
 * ID.
 */
package com.weldaro.rider.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NetworkUtils$AjcClosure9 extends AroundClosure {

    public NetworkUtils$AjcClosure9(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Context context = (Context) state[0];
        JoinPoint joinPoint = (JoinPoint) state[1];
        return NetworkUtils.getPhoneImsi_aroundBody8(context, joinPoint);
    }
}

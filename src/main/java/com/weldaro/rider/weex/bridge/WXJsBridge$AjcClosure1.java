/*
 * AspectJ around-advice closure: run takes the WXJsBridge and the join point from its captured
 * state array, calls the original gotoCaptureActivity body and returns null.
 */
package com.weldaro.rider.weex.bridge;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WXJsBridge$AjcClosure1 extends AroundClosure {
    public WXJsBridge$AjcClosure1(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        WXJsBridge.gotoCaptureActivity_aroundBody0((WXJsBridge)state[0], (JoinPoint)state[1]);
        return null;
    }
}

/*
 * AspectJ around-advice closure for toMilaVanScanSearch: run casts state slots 0 to 5 to the
 * bridge, four strings and the join point, calls the original body and returns null; it ignores
 * its own argument.
 */
package com.weldaro.rider.weex.bridge;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WXJsBridge$AjcClosure3 extends AroundClosure {
    public WXJsBridge$AjcClosure3(Object[] args) { super(args); }
    public Object run(Object[] args) {
        Object[] state = this.state;
        WXJsBridge.toMilaVanScanSearch_aroundBody2((WXJsBridge)state[0], (String)state[1], (String)state[2], (String)state[3], (String)state[4], (JoinPoint)state[5]);
        return null;
    }
}

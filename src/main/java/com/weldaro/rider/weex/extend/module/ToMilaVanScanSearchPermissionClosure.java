package com.weldaro.rider.weex.extend.module;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Last step of toMilaVanScanSearch, run by PermissionAspectJ. It calls toMilaVanScanSearchImpl
 * with state read in the order module, params, join point.
 */
public class ToMilaVanScanSearchPermissionClosure extends AroundClosure {
    public ToMilaVanScanSearchPermissionClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WXRouterModule.toMilaVanScanSearchImpl((WXRouterModule) state[0], (HashMap) state[1], (JoinPoint) state[2]);
        return null;
    }
}

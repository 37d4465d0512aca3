package com.weldaro.rider.weex.extend.module;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Run by SafeAspectJ. It passes on to the permission step, not directly to
 * toMilaVanScanSearchImpl, keeping the state order module, params, join point.
 */
public class ToMilaVanScanSearchSafeClosure extends AroundClosure {
    public ToMilaVanScanSearchSafeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WXRouterModule.toMilaVanScanSearchPermission((WXRouterModule) state[0], (HashMap) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Last step of toScanCode, run by PermissionAspectJ: run unpacks the constructor's state array in
 * the order module, params, join point, calls toScanCodeImpl and returns null.
 */
package com.weldaro.rider.weex.extend.module;

import com.alibaba.fastjson.JSONObject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToScanCodeClosure extends AroundClosure {
    public ToScanCodeClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        WXRouterModule.toScanCodeImpl((WXRouterModule) state[0], (JSONObject) state[1], (JoinPoint) state[2]);
        return null;
    }
}

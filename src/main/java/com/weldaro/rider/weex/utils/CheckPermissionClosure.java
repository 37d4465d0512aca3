/*
 * Carries checkPermission's activity, permission and join point in its state array, in that order,
 * so the around advice can run checkPermissionBody; run ignores its argument and boxes the boolean
 * result.
 */
package com.weldaro.rider.weex.utils;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CheckPermissionClosure extends AroundClosure {
    public CheckPermissionClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return Conversions.booleanObject(PermissionCheckerUtil.checkPermissionBody((BaseActivity)state[0], (String)state[1], (JoinPoint)state[2]));
    }
}

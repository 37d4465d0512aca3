/*
 * Carries checkPermissionGranted's activity, permission and join point in its state array, in that
 * order, so the around advice can run checkPermissionGrantedBody, which may show a settings
 * dialog; run ignores its argument and boxes the result.
 */
package com.weldaro.rider.weex.utils;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CheckPermissionGrantedClosure extends AroundClosure {
    public CheckPermissionGrantedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return Conversions.booleanObject(PermissionCheckerUtil.checkPermissionGrantedBody((BaseActivity)state[0], (String)state[1], (JoinPoint)state[2]));
    }
}

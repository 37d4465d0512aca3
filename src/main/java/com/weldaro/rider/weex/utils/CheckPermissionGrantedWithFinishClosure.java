/*
 * Carries the three-argument checkPermissionGranted's activity, permission, boxed finishActivity
 * flag and join point in its state array, in that order; run ignores its argument, unboxes the
 * flag at index 2, calls checkPermissionGrantedWithFinishBody and boxes its result.
 */
package com.weldaro.rider.weex.utils;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CheckPermissionGrantedWithFinishClosure extends AroundClosure {
    public CheckPermissionGrantedWithFinishClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        return Conversions.booleanObject(PermissionCheckerUtil.checkPermissionGrantedWithFinishBody((BaseActivity)state[0], (String)state[1], Conversions.booleanValue(state[2]), (JoinPoint)state[3]));
    }
}

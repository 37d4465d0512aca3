/*
 * Continuation handed to the SafeGuard advice of the three-argument bundle jump. Running it enters
 * the permission stage, which in turn wraps JumpFromBundleIntBodyClosure around the body.
 */
package com.weldaro.rider.mvp.ui.capture;

import android.content.Context;

import com.weldaro.rider.model.ExpressCaptureBundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ExpressCaptureActivity$JumpFromBundleIntPermissionClosure extends AroundClosure {

    public ExpressCaptureActivity$JumpFromBundleIntPermissionClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object state[] = this.state;
        // The slot order matches the array built in the three-argument jump: context, bundle,
        // boxed request code, join point. The run arguments are ignored and null is returned
        // because jump is void.
        ExpressCaptureActivity.jumpFromBundleIntPermission((Context)state[0], (ExpressCaptureBundle)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
        return null;
    }
}

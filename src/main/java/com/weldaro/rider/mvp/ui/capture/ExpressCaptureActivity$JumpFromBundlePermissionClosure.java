/*
 * Continuation handed to the SafeGuard advice of the two-argument bundle jump. Running it enters
 * jumpFromBundlePermission, the Permission stage for that overload.
 */
package com.weldaro.rider.mvp.ui.capture;

import android.content.Context;

import com.weldaro.rider.model.ExpressCaptureBundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpressCaptureActivity$JumpFromBundlePermissionClosure extends AroundClosure {

    public ExpressCaptureActivity$JumpFromBundlePermissionClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The slots are context, bundle and join point, in the order the two-argument jump stored
        // them. The args passed to run are not read.
        Object state[] = this.state;
        ExpressCaptureActivity.jumpFromBundlePermission((Context)state[0], (ExpressCaptureBundle)state[1], (JoinPoint)state[2]);
        return null;
    }
}

/*
 * Holds the captured context, bundle and join point of the two-argument bundle jump so the
 * Permission advice can proceed into that overload's body. That body delegates to the
 * three-argument jump with request code 0.
 */
package com.weldaro.rider.mvp.ui.capture;

import android.content.Context;

import com.weldaro.rider.model.ExpressCaptureBundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpressCaptureActivity$JumpFromBundleBodyClosure extends AroundClosure {

    public ExpressCaptureActivity$JumpFromBundleBodyClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The slots follow the array built in jumpFromBundlePermission: context, bundle, join
        // point. The args given to run are ignored, and null is returned because jump is void.
        Object state[] = this.state;
        ExpressCaptureActivity.jumpFromBundleBody((Context)state[0], (ExpressCaptureBundle)state[1], (JoinPoint)state[2]);
        return null;
    }
}

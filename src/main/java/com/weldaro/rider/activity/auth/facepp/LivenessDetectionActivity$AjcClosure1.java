/*
 * Closure that the permission aspect proceeds through. Its state array holds the context, the
 * verify bundle and the join point, in that order. run unpacks them by position and calls
 * LivenessDetectionActivity.startLivenessActivity, ignores parms and returns null.
 */
package com.weldaro.rider.activity.auth.facepp;

import android.content.Context;

import com.weldaro.rider.model.InformationVerifyBundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LivenessDetectionActivity$AjcClosure1 extends AroundClosure {
    public LivenessDetectionActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] parms) {
        Object[] state = this.state;
        LivenessDetectionActivity.startLivenessActivity((Context) state[0], (InformationVerifyBundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}

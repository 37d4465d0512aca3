/*
 * Closure for the safe-guard aspect around camera opening. run reads the activity, the boxed
 * camera id and the join point from state by position, unboxes the id with Conversions.intValue,
 * calls openCameraAndPreview and returns null.
 */
package com.weldaro.rider.activity.auth.facepp;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LivenessDetectionActivity$AjcClosure3 extends AroundClosure {
    public LivenessDetectionActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] parms) {
        Object[] state = this.state;
        LivenessDetectionActivity.openCameraAndPreview((LivenessDetectionActivity) state[0], Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}

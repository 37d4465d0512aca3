/*
 * Holds the captured state of the three-argument bundle jump so the Permission advice can proceed
 * into the body. The body builds the Intent and starts the capture screen, either with or without
 * a result.
 */
package com.weldaro.rider.mvp.ui.capture;

import android.content.Context;

import com.weldaro.rider.model.ExpressCaptureBundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ExpressCaptureActivity$JumpFromBundleIntBodyClosure extends AroundClosure {

    public ExpressCaptureActivity$JumpFromBundleIntBodyClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object state[] = this.state;
        // state[2] holds the request code, boxed with Conversions.intObject by the caller.
        // Conversions.intValue unboxes it back to an int before the body is called, so the request
        // code arrives unchanged.
        ExpressCaptureActivity.jumpFromBundleIntBody((Context)state[0], (ExpressCaptureBundle)state[1], Conversions.intValue(state[2]), (JoinPoint)state[3]);
        return null;
    }
}

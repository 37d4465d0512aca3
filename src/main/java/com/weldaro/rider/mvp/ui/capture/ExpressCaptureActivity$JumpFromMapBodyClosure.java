/*
 * Continuation that the Permission advice of the map jump proceeds into. It runs jumpFromMapBody,
 * which turns the map into an ExpressCaptureBundle.
 */
package com.weldaro.rider.mvp.ui.capture;

import android.content.Context;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpressCaptureActivity$JumpFromMapBodyClosure extends AroundClosure {

    public ExpressCaptureActivity$JumpFromMapBodyClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The slots are context, parameter map and join point, as stored by jumpFromMapPermission.
        // The raw Map cast matches the body's parameter type after erasure.
        Object state[] = this.state;
        ExpressCaptureActivity.jumpFromMapBody((Context)state[0], (Map)state[1], (JoinPoint)state[2]);
        return null;
    }
}

/*
 * Continuation handed to the SafeGuard advice of the map jump. Running it starts
 * jumpFromMapPermission, the permission stage for that overload.
 */
package com.weldaro.rider.mvp.ui.capture;

import android.content.Context;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExpressCaptureActivity$JumpFromMapPermissionClosure extends AroundClosure {

    public ExpressCaptureActivity$JumpFromMapPermissionClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The slots are context, parameter map and join point, in the order the map jump stored
        // them. Null is returned because jump is void.
        Object state[] = this.state;
        ExpressCaptureActivity.jumpFromMapPermission((Context)state[0], (Map)state[1], (JoinPoint)state[2]);
        return null;
    }
}

/*
 * Wraps the AspectJ around-advice proceed step for DeviceInfo.getOperator. Its state array holds
 * the DeviceInfo instance and the join point, and run passes both to resolveOperator and returns
 * the carrier string.
 */
package com.weldaro.phone.android.mobilesdk.framework_api.app.info;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeviceInfo$AjcClosure1 extends AroundClosure {
    public DeviceInfo$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DeviceInfo safeGuardAnnotationRequestPermissionAnnotationImplClass = (DeviceInfo) state[0];
        JoinPoint aTarget = (JoinPoint) state[1];
        return DeviceInfo.resolveOperator(safeGuardAnnotationRequestPermissionAnnotationImplClass, aTarget);
    }
}

/*
 * Closure for around advice on gotoCaptureActivity: run ignores its arguments and calls
 * gotoCaptureActivity_aroundBody0 with the activity in state[0] and the join point in state[1].
 */
package com.weldaro.rider.activity.order;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GotoCaptureAroundClosure extends AroundClosure {

    public GotoCaptureAroundClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        OrderDetailsActivity.gotoCaptureActivity_aroundBody0((OrderDetailsActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

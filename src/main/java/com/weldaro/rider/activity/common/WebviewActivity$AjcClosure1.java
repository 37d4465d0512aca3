/*
 * Runs WebviewActivity.gotoCaptureActivity_aroundBody0 with the activity and join point held in
 * the AspectJ closure state, letting around advice proceed to the method body; it always returns
 * null.
 */
package com.weldaro.rider.activity.common;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebviewActivity$AjcClosure1 extends AroundClosure { 

	public WebviewActivity$AjcClosure1(Object[] args) { 
		super(args); 
	} 

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		 WebviewActivity.gotoCaptureActivity_aroundBody0((WebviewActivity) state[0], (JoinPoint) state[1]); 
		return null; 
	}
}

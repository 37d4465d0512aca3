/*
 * When the safe-guard aspect proceeds, this closure takes the context, bitmap and join point from
 * its state array, in that order, and calls ImageUtil.saveImageWithPermission. It ignores the args
 * passed to run.
 */
package com.weldaro.rider.zxing.utils;

import android.content.Context;
import android.graphics.Bitmap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PermissionCheckClosure extends AroundClosure {
    public PermissionCheckClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ImageUtil.saveImageWithPermission((Context) state[0], (Bitmap) state[1], (JoinPoint) state[2]);
        return null;
    }
}

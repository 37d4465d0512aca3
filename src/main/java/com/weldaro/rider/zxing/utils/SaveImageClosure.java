/*
 * When the permission aspect proceeds, this closure casts its stored context, bitmap and join
 * point, in that order, and runs the actual file save. It returns null.
 */
package com.weldaro.rider.zxing.utils;

import android.content.Context;
import android.graphics.Bitmap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SaveImageClosure extends AroundClosure {
    public SaveImageClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ImageUtil.saveImage((Context) state[0], (Bitmap) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * ImageView whose onDraw logs each draw at error level and catches any Exception from the platform
 * drawing, so a failing draw is logged and skipped instead of propagating.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class DwdImageView extends ImageView{
    private static final String TAG=DwdImageView.class.getSimpleName();

    public DwdImageView(Context context) {
        super(context);
    }

    public DwdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Log.e(TAG,"图片绘制");
        try {
            super.onDraw(canvas);
        }catch (Exception e){
            Log.e(TAG,"图片绘制异常");
        }

    }
}

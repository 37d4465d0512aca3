package com.weldaro.rider.svg.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.graphics.PathParser;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The "path" element: the path data "d" is filled and/or stroked on the svg container.
 */
public class WXSvgPath extends WXSvgAbsComponent {

    private Path mPath;

    public WXSvgPath(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "d")
    public void setD(String d) {
        try {
            mPath = d == null ? null : PathParser.createPathFromPathData(d);
        } catch (RuntimeException e) {
            mPath = null;
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float opacity) {
        if (mPath != null) {
            if (setupPaint(paint, opacity, true)) {
                canvas.drawPath(mPath, paint);
            }
            if (setupPaint(paint, opacity, false)) {
                canvas.drawPath(mPath, paint);
            }
        }
        super.draw(canvas, paint, opacity);
    }
}

package com.weldaro.rider.svg.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Base of the svg elements: keeps the paint props (fill, stroke, stroke-width, opacity) and draws
 * its child elements in order.
 */
public class WXSvgAbsComponent extends WXVContainer<FrameLayout> {

    protected String mFill;
    protected String mStroke;
    protected float mStrokeWidth = 1f;
    protected float mOpacity = 1f;

    public WXSvgAbsComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @WXComponentProp(name = "fill")
    public void setFill(String fill) {
        mFill = fill;
    }

    @WXComponentProp(name = "stroke")
    public void setStroke(String stroke) {
        mStroke = stroke;
    }

    @WXComponentProp(name = "strokeWidth")
    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    @WXComponentProp(name = "opacity")
    public void setOpacity(float opacity) {
        mOpacity = opacity;
    }

    /**
     * Draws this element and then its children, each with the opacity of its parents applied.
     */
    public void draw(Canvas canvas, Paint paint, float opacity) {
        for (int i = 0; i < childCount(); i++) {
            WXComponent child = getChild(i);
            if (child instanceof WXSvgAbsComponent) {
                ((WXSvgAbsComponent) child).draw(canvas, paint, opacity * mOpacity);
            }
        }
    }

    /**
     * Sets up the paint for a fill (or a stroke); false when there is nothing to paint.
     */
    protected boolean setupPaint(Paint paint, float opacity, boolean fill) {
        String color = fill ? mFill : mStroke;
        if (TextUtils.isEmpty(color) || "none".equals(color)) {
            return false;
        }
        int parsed;
        try {
            parsed = Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return false;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        if (!fill) {
            paint.setStrokeWidth(mStrokeWidth);
        }
        paint.setColor(parsed);
        paint.setAlpha(Math.round(Color.alpha(parsed) * opacity * mOpacity));
        return true;
    }
}

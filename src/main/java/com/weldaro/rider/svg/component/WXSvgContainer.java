package com.weldaro.rider.svg.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The "svg" element: a view that draws its svg children, scaled from the viewBox to its size.
 */
public class WXSvgContainer extends WXSvgAbsComponent {

    private float[] mViewBox;

    public WXSvgContainer(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        SvgView view = new SvgView(context);
        view.setWillNotDraw(false);
        return view;
    }

    /** viewBox as "minX minY width height" (spaces or commas). */
    @WXComponentProp(name = "viewBox")
    public void setViewBox(String viewBox) {
        mViewBox = null;
        if (viewBox == null) {
            return;
        }
        String[] parts = viewBox.trim().split("[\\s,]+");
        if (parts.length != 4) {
            return;
        }
        try {
            float[] box = new float[4];
            for (int i = 0; i < 4; i++) {
                box[i] = Float.parseFloat(parts[i]);
            }
            mViewBox = box;
        } catch (NumberFormatException ignored) {
        }
        if (getHostView() != null) {
            getHostView().invalidate();
        }
    }

    private class SvgView extends FrameLayout {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SvgView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int save = canvas.save();
            if (mViewBox != null && mViewBox[2] > 0 && mViewBox[3] > 0) {
                canvas.scale(getWidth() / mViewBox[2], getHeight() / mViewBox[3]);
                canvas.translate(-mViewBox[0], -mViewBox[1]);
            }
            WXSvgContainer.this.draw(canvas, mPaint, 1f);
            canvas.restoreToCount(save);
        }
    }
}

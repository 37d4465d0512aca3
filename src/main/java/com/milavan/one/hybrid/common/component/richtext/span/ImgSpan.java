/*
 * Reserves a fixed width-by-height box inside text and paints a Drawable there once a loader hands
 * it over. getSize shapes the line metrics, and draw paints whatever drawable is held at that
 * moment. setDrawable and setView can arrive in either order, because each one attaches the view
 * as the drawable's callback once both are present.
 */
package com.milavan.one.hybrid.common.component.richtext.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.view.View;

import com.taobao.weex.adapter.IDrawableLoader;

public class ImgSpan extends ReplacementSpan implements IDrawableLoader.DrawableTarget {

    private Drawable mDrawable;
    private View mView;
    private int width;
    private int height;

    public ImgSpan(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        // fm is null when only the width is wanted; otherwise the box sits wholly above the
        // baseline, e.g. height 40 gives ascent and top -40, descent and bottom 0.
        if (fm != null) {
            fm.ascent = -height;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (mDrawable != null) {
            canvas.save();
            // Moves the origin so the drawable's bottom edge lands at the line bottom minus the
            // font descent.
            canvas.translate(x, bottom - mDrawable.getBounds().bottom - paint.getFontMetricsInt().descent);
            mDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void setDrawable(Drawable drawable, boolean resize) {
        mDrawable = drawable;
        if (resize) {
            mDrawable.setBounds(0, 0, width, height);
        }
        setCallback();
        mDrawable.invalidateSelf();
    }

    public void setView(View view) {
        mView = view;
        setCallback();
    }

    private void setCallback() {
        if (mDrawable != null && mView != null) {
            mDrawable.setCallback(mView);
        }
    }
}

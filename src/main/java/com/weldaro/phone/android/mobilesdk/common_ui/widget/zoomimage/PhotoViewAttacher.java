/*
 * Zooms an ImageView by composing two matrices: baseMatrix fits the drawable centred in the padded
 * view, and suppMatrix holds the user's zoom and pan. apply writes base followed by supp to the
 * view in MATRIX scale type. Every touch goes to both a scale detector and a gesture detector,
 * which edit suppMatrix and call apply. update rebuilds the fit and clears the zoom; it runs on
 * each new drawable and whenever the view changes size. The constructor sets this as the view's
 * touch listener, replacing any earlier one.
 */
package com.weldaro.phone.android.mobilesdk.common_ui.widget.zoomimage;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom for an ImageView: pinch to scale (1x to 3x), drag when zoomed, double tap to zoom in or
 * back, single tap to the view tap listener. The picture starts fitted and centred.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /** Told of a single tap on the view, with its position. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * Upper bound on suppMatrix scale, relative to the fitted size.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * Only uniform scales and translations go into it, so its X scale is the zoom level.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(ImageView view) {
        this.imageView = view;
        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A threshold of 1.01 rather than 1 absorbs float drift after pinching back; when
                // zoomed, a reset returns to the fit, otherwise the picture zooms 2x about the tap
                // point.
                if (getScale() > 1.01f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At fit scale the drag is consumed but moves nothing.
                if (getScale() > 1.01f) {
                    suppMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps so the zoom lands exactly on a bound: at 2.5 a factor of 1.5 would reach
                // 3.75, so the factor becomes 3 / 2.5 = 1.2 and the zoom ends at 3; below 1 the
                // factor brings it back to 1.
                float target = getScale() * factor;
                if (target < 1f) {
                    factor = 1f / getScale();
                } else if (target > MAX_SCALE) {
                    factor = MAX_SCALE / getScale();
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public float getScale() {
        // Reads only suppMatrix, so the base fit is not counted and a fitted picture reads 1.
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Fits the current drawable into the view and drops any zoom. */
    public void update() {
        Drawable d = imageView.getDrawable();
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        // Before layout, or for a drawable without an intrinsic size, base stays identity;
        // onLayoutChange refits once the view has a size.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        // With no drawable the matrices are not applied; EasePhotoView calls update again when a
        // drawable is set.
        if (imageView.getDrawable() == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        // Post-concat applies supp after the fit, in view coordinates, which matches the focus and
        // tap points the detectors report.
        drawMatrix.postConcat(suppMatrix);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (v.getParent() != null) {
            // While zoomed, the parent may not intercept drags, so panning is not taken over; at
            // fit scale the parent can take them.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        }
        // Returns true for every event so the detectors see whole gestures; the view's own click
        // handling therefore does not run.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        // Refits only when the size changes, since update also drops the zoom; a move of the same
        // size keeps it.
        if (r - l != or - ol || b - t != ob - ot) {
            update();
        }
    }
}

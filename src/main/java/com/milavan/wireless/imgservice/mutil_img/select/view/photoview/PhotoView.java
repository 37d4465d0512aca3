/*
 * Draws its drawable through drawMatrix, the product of baseMatrix (fit and centre in the view)
 * and suppMatrix (the user's zoom and pan). Each touch goes first to a ScaleGestureDetector for
 * pinches and then to a GestureDetector for taps, double taps and drags. Pinches and double taps
 * change the zoom through zoomBy, which keeps suppMatrix's scale between 1 and MAX_SCALE. apply()
 * recombines the matrices after each change. It also re-centres the zoom whenever the scale is
 * about 1x, so dragging only moves a zoomed picture. baseMatrix is recomputed when the drawable or
 * the view size changes, and a new drawable also resets the zoom.
 */
package com.milavan.wireless.imgservice.mutil_img.select.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture can be zoomed (pinch, double tap) between 1x and 3x and dragged while
 * zoomed. A plain tap reaches the click listener and the photo tap listener.
 */
public class PhotoView extends ImageView {

    /**
     * Upper limit of suppMatrix's scale; the lower limit of 1 is fixed in zoomBy.
     */
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    /**
     * Only ever scaled uniformly, so getScale can read its X scale alone.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Kept after apply() so getDisplayRect can map the drawable's bounds to where they appear on
     * screen.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;
    private OnScaleChangedListener scaleChangedListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView honours setImageMatrix only with the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the previous pinch event, so zoomBy applies
                // it on top of the current scale.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the detector receiving the rest of the gesture, so
                // taps and drags get reported.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null && getDrawable() != null) {
                    RectF r = getDisplayRect();
                    if (r.contains(e.getX(), e.getY())) {
                        // Reports the tap as a fraction of the shown picture: a tap a quarter of
                        // the way across gives x = 0.25.
                        photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - r.left) / r.width(), (e.getY() - r.top) / r.height());
                    }
                }
                // Only runs once a double tap has been ruled out; performClick then reaches the
                // view's click listener, which the preview fragment uses to close.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Zoomed in, the factor 1/scale returns to 1x (scale 2.5 gives 0.4); otherwise the
                // picture doubles around the tap point.
                zoomBy(scale > 1.01f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Uses 1.01 rather than 1 to allow for float error, so an unzoomed picture can't
                // be dragged.
                if (getScale() > 1.01f) {
                    // The scroll distances are previous minus current position, hence negated to
                    // follow the finger.
                    suppMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        scaleChangedListener = listener;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (suppMatrix == null) {
            // Called from the superclass constructor before fields are set; onSizeChanged fits it later.
            return;
        }
        // A new picture starts unzoomed.
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every touch is consumed; clicks reach listeners only through performClick in the
        // single-tap callback.
        return true;
    }

    private void zoomBy(float factor, float x, float y) {
        // Clamps the result to [1, MAX_SCALE]: at scale 2.5 a factor of 1.5 would give 3.75, so
        // the factor becomes 3 / 2.5 = 1.2; the listener receives the clamped factor.
        float target = getScale() * factor;
        if (target < 1f) {
            factor = 1f / getScale();
        } else if (target > MAX_SCALE) {
            factor = MAX_SCALE / getScale();
        }
        suppMatrix.postScale(factor, factor, x, y);
        apply();
        if (scaleChangedListener != null) {
            scaleChangedListener.onScaleChange(factor, x, y);
        }
    }

    /** Fits the picture into the view, centred (the 1x state). */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // Without a drawable, before the view is measured, or for a drawable without an intrinsic
        // size, baseMatrix stays identity.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        float scale = getScale();
        // At about 1x, suppMatrix is rebuilt as a pure scale about the view centre, dropping any
        // pan, so zooming back out re-centres the picture.
        if (scale <= 1.01f) {
            suppMatrix.setScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        // Expects a drawable; the tap callback checks for one before calling this.
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }
}

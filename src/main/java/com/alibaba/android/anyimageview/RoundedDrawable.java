/*
 * Wraps one bitmap in a BitmapShader whose local matrix places the image within the bounds
 * according to the scale type. Drawing fills a rounded-rect path around the placed image with that
 * shader, then strokes a border inside it when a width is set. updateMatrix recomputes the matrix
 * and the drawn rectangle whenever the bounds or the scale type change. The border colour is
 * picked again from its ColorStateList on each state change. The factories wrap bitmaps and
 * drawables, recursing into layers.
 */
package com.alibaba.android.anyimageview;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

/**
 * Draws a bitmap placed by a scale type inside rounded corners (radii per corner), with an
 * optional border whose colour follows the drawable's state.
 */
public class RoundedDrawable extends Drawable {
    private final Bitmap bitmap;
    /**
     * The bitmap's own rectangle at the origin, the source of every mapping in updateMatrix.
     */
    private final RectF bitmapRect;
    private final BitmapShader shader;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The bounds kept as floats, so updateMatrix can run again when only the scale type changes.
     */
    private final RectF bounds = new RectF();
    /**
     * The placed image clipped to the bounds; path and border are built on it rather than on the
     * bounds, so under FIT_CENTER the corners follow the image.
     */
    private final RectF drawRect = new RectF();
    private final Matrix matrix = new Matrix();
    /** Top-left, top-right, bottom-right, bottom-left, each as an x/y pair, as Path wants them. */
    private final float[] radii = new float[8];
    /**
     * FIT_CENTER is handled by the default branch of updateMatrix.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private float borderWidth;
    private ColorStateList borderColors = ColorStateList.valueOf(Color.BLACK);

    RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);
        // Stroke style makes the border paint draw only an outline.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new RoundedDrawable(bitmap);
    }

    /**
     * Each layer of a LayerDrawable is wrapped on its own; a drawable with no size stays as it is.
     */
    public static Drawable fromDrawable(Drawable drawable) {
        // A drawable that is already rounded passes through, so wrapping twice changes nothing.
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            Drawable[] wrapped = new Drawable[layers.getNumberOfLayers()];
            for (int i = 0; i < wrapped.length; i++) {
                wrapped[i] = fromDrawable(layers.getDrawable(i));
            }
            // Only the layer drawables are carried into the new LayerDrawable.
            return new LayerDrawable(wrapped);
        }
        Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
        // A drawable without an intrinsic size yields null from drawableToBitmap and is returned
        // unwrapped.
        return bitmap == null ? drawable : new RoundedDrawable(bitmap);
    }

    Bitmap getSourceBitmap() {
        return bitmap;
    }

    public RoundedDrawable setScaleType(ImageView.ScaleType scaleType) {
        // A null or unchanged type skips the matrix rebuild.
        if (scaleType != null && this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateMatrix();
        }
        return this;
    }

    public RoundedDrawable setBorderWidth(float width) {
        // Negative widths become 0, which turns the border off in draw.
        borderWidth = Math.max(0f, width);
        borderPaint.setStrokeWidth(borderWidth);
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setBorderColors(ColorStateList colors) {
        borderColors = colors != null ? colors : ColorStateList.valueOf(Color.BLACK);
        // The colour for the current state is picked at once, since onStateChange runs only when
        // the state later changes.
        borderPaint.setColor(borderColors.getColorForState(getState(), borderColors.getDefaultColor()));
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < corners.length; i++) {
            // Each corner gets equal x and y radii; setCornerRadii(8, 0, 8, 0) gives
            // {8,8,0,0,8,8,0,0}, and negative values become 0.
            radii[2 * i] = radii[2 * i + 1] = Math.max(0f, corners[i]);
        }
        invalidateSelf();
        return this;
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        // Stored before updateMatrix, which reads it.
        bounds.set(rect);
        updateMatrix();
    }

    private void updateMatrix() {
        matrix.reset();
        float scale;
        switch (scaleType) {
            case CENTER:
                // Unscaled and centred, with the offset rounded to whole pixels; a 100x60 bitmap
                // in 200x200 bounds at the origin moves by (50, 70).
                matrix.setTranslate(Math.round((bounds.width() - bitmapRect.width()) / 2f) + bounds.left,
                        Math.round((bounds.height() - bitmapRect.height()) / 2f) + bounds.top);
                break;
            case CENTER_CROP:
                // The larger ratio makes the image cover the bounds; 100x50 in 200x200 gives scale
                // 4, a 400x200 image shifted by (-100, 0), whose overflow drawRect cuts off.
                scale = Math.max(bounds.width() / bitmapRect.width(), bounds.height() / bitmapRect.height());
                matrix.setScale(scale, scale);
                matrix.postTranslate(bounds.left + (bounds.width() - bitmapRect.width() * scale) / 2f,
                        bounds.top + (bounds.height() - bitmapRect.height() * scale) / 2f);
                break;
            case CENTER_INSIDE:
                // The smaller ratio, capped at 1, fits the image without enlarging it; 100x50 in
                // 200x200 stays at scale 1, offset by (50, 75).
                scale = Math.min(1f, Math.min(bounds.width() / bitmapRect.width(), bounds.height() / bitmapRect.height()));
                matrix.setScale(scale, scale);
                matrix.postTranslate(bounds.left + (bounds.width() - bitmapRect.width() * scale) / 2f,
                        bounds.top + (bounds.height() - bitmapRect.height() * scale) / 2f);
                break;
            case FIT_XY:
                matrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.FILL);
                break;
            case FIT_START:
                matrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                matrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.END);
                break;
            case MATRIX:
                matrix.setTranslate(bounds.left, bounds.top);
                break;
            default:
                matrix.setRectToRect(bitmapRect, bounds, Matrix.ScaleToFit.CENTER);
                break;
        }
        // The mapped rectangle shows where the image lands; when it misses the bounds it is
        // emptied, so draw paints nothing.
        matrix.mapRect(drawRect, bitmapRect);
        if (!drawRect.intersect(bounds)) {
            drawRect.setEmpty();
        }
        // The shader samples through the same matrix, so its pixels line up with drawRect.
        shader.setLocalMatrix(matrix);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The path is rebuilt on each draw from the current drawRect and radii, so setter changes
        // show on the next draw.
        Path path = new Path();
        path.addRoundRect(drawRect, radii, Path.Direction.CW);
        canvas.drawPath(path, bitmapPaint);
        if (borderWidth > 0) {
            RectF border = new RectF(drawRect);
            // The stroke is centred on its path, so insetting by half its width keeps it inside
            // drawRect; a width of 4 insets by 2.
            border.inset(borderWidth / 2f, borderWidth / 2f);
            Path borderPath = new Path();
            borderPath.addRoundRect(border, radii, Path.Direction.CW);
            canvas.drawPath(borderPath, borderPaint);
        }
    }

    @Override
    public boolean isStateful() {
        // Stateful only when the border colours vary by state.
        return borderColors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int color = borderColors.getColorForState(state, borderColors.getDefaultColor());
        // Returning true only on a real colour change asks for a redraw only then.
        if (borderPaint.getColor() != color) {
            borderPaint.setColor(color);
            return true;
        }
        return super.onStateChange(state);
    }

    @Override
    public int getIntrinsicWidth() {
        // The intrinsic size is the bitmap's unscaled size.
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter reach the bitmap paint only, not the border.
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}

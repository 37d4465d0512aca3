/*
 * Custom ImageView that loads remote images through Picasso and draws them with rounded corners,
 * circle cropping, borders and a color filter. Settings come from XML attributes in the
 * constructors and from a PendingLoad passed to load(), whose set fields override the view's
 * current state before the request is built. Every drawable that reaches the view is wrapped by
 * RoundedDrawable and then reconfigured by applyEffects(), so each setter that changes shape or
 * border re-applies its effect and redraws. When ImageResizeConfig is size-aware, loading waits
 * until onSizeChanged has reported a non-zero size.
 */
package com.alibaba.android.anyimageview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.android.anyimageview.core.AnyImageTarget;
import com.alibaba.android.anyimageview.core.ImageLoadCallback;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class AnyImageView extends ImageView implements AnyImageTarget {
    public static final float DEFAULT_CORNER_RADIUS = 0.0f;
    public static final float DEFAULT_BORDER_WIDTH = 0.0f;
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Set by load() when a size-aware load arrives before the view has a size; onSizeChanged
     * clears it and starts the deferred load.
     */
    private boolean awaitingSize = false;
    private int imageResId;
    private Drawable imageDrawable;
    private Drawable backgroundDrawable;
    private Drawable placeholderDrawable;
    private Drawable overlayDrawable;
    /**
     * Indexed by the Corner constants: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left.
     */
    private final float[] cornerRadii = new float[]{DEFAULT_CORNER_RADIUS, DEFAULT_CORNER_RADIUS, DEFAULT_CORNER_RADIUS, DEFAULT_CORNER_RADIUS};
    private ColorStateList borderColors = ColorStateList.valueOf(0xFF000000);
    private float borderWidth = DEFAULT_BORDER_WIDTH;
    private boolean roundTopLeft;
    private boolean roundTopRight;
    private boolean roundBottomLeft;
    private boolean roundBottomRight;
    private float cornerRadius;
    private boolean roundAsCircle;
    private ColorFilter colorFilter = null;
    private boolean hasColorFilter = false;
    private boolean colorFilterChanged = false;
    private int overlayAlpha;
    private boolean mutateBackground = false;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private int scaleTypeIndex;
    private int placeholderResId;
    /**
     * Last request passed to load(); loadImage() reads it again when a deferred load resumes after
     * sizing.
     */
    private PendingLoad options;
    private ImageLoadCallback callback;

    public AnyImageView(Context context) {
        super(context);
    }

    public AnyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
        init();
    }

    public AnyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
        init();
    }

    public AnyImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.viewWidth = defStyleRes;
        readAttributes(context, attrs, defStyleAttr);
        init();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // The defStyle argument is not passed on here, so only attributes set directly in the
        // layout and the theme are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnyViewImageView);
        roundBottomLeft = a.getBoolean(R.styleable.AnyViewImageView_anyRoundBottomLeft, false);
        roundBottomRight = a.getBoolean(R.styleable.AnyViewImageView_anyRoundBottomRight, false);
        roundTopLeft = a.getBoolean(R.styleable.AnyViewImageView_anyRoundTopLeft, false);
        roundTopRight = a.getBoolean(R.styleable.AnyViewImageView_anyRoundTopRight, false);
        cornerRadius = a.getDimension(R.styleable.AnyViewImageView_anyRoundedCornerRadius, 0.0f);
        roundAsCircle = a.getBoolean(R.styleable.AnyViewImageView_anyRoundAsCircle, false);
        placeholderDrawable = a.getDrawable(R.styleable.AnyViewImageView_anyPlaceholderImage);
        overlayDrawable = a.getDrawable(R.styleable.AnyViewImageView_anyOverlayImage);
        int index = a.getInt(R.styleable.AnyViewImageView_anyActualImageScaleType, 0);
        scaleType = BitmapUtils.scaleTypeFromIndex(index);
        mutateBackground = a.getBoolean(R.styleable.AnyViewImageView_anyMutateBackground, false);
        borderWidth = a.getDimension(R.styleable.AnyViewImageView_anyRoundingBorderWidth, DEFAULT_BORDER_WIDTH);
        borderColors = a.getColorStateList(R.styleable.AnyViewImageView_anyRoundingBorderColor);
        // Read again with -1 as the default so that init() can tell an absent attribute apart from
        // index 0 and leave the ImageView's own scale type alone.
        scaleTypeIndex = a.getInt(R.styleable.AnyViewImageView_anyActualImageScaleType, -1);
        placeholderResId = a.getResourceId(R.styleable.AnyViewImageView_anyPlaceholderImage, -1);
    }

    private void init() {
        RequestCreator builder = null;
        if (placeholderDrawable != null) {
            // A placeholder is loaded through Picasso only when it came from a resource id,
            // because a RequestCreator needs an id here and a drawable given as a color has none.
            if (placeholderResId > 0) {
                builder = Picasso.with(getContext()).load(placeholderResId)
                        .placeholder(placeholderResId);
            }
        }
        if (scaleTypeIndex >= 0) {
            super.setScaleType(BitmapUtils.scaleTypeFromIndex(scaleTypeIndex));
        }
        if (roundAsCircle) {
            setRoundAsCircle(builder);
        } else {
            // Each corner flag selects either the shared radius or 0. For example, with
            // cornerRadius 12 and only roundTopLeft set, the result is {12, 0, 0, 0}.
            cornerRadii[Corner.TOP_LEFT] = roundTopLeft ? cornerRadius : 0f;
            cornerRadii[Corner.TOP_RIGHT] = roundTopRight ? cornerRadius : 0f;
            cornerRadii[Corner.BOTTOM_RIGHT] = roundBottomRight ? cornerRadius : 0f;
            cornerRadii[Corner.BOTTOM_LEFT] = roundBottomLeft ? cornerRadius : 0f;
            boolean anyRoundingAt = false;
            // Negative radii are clamped to 0. The fallback below runs only when all four entries
            // were negative.
            for (int i = 0, length = cornerRadii.length; i < length; i++) {
                if (cornerRadii[i] < 0) {
                    cornerRadii[i] = 0f;
                } else {
                    anyRoundingAt = true;
                }
            }

            if (!anyRoundingAt) {
                if (cornerRadius < 0.0f) {
                    cornerRadius = DEFAULT_CORNER_RADIUS;
                }
                for (int i = 0, length = cornerRadii.length; i < length; i++) {
                    cornerRadii[i] = cornerRadius;
                }
            }
        }

        if (borderWidth < 0) {
            borderWidth = DEFAULT_BORDER_WIDTH;
        }
        if (borderColors == null) {
            borderColors = ColorStateList.valueOf(0xFF000000);
        }

        // The image drawable must be styled before the background, and the background wrapped
        // before it is handed to the superclass, so both show the same corners.
        applyEffects();
        updateBackground(true);
        if (mutateBackground) {
            super.setBackgroundDrawable(backgroundDrawable);
        }

        // Runs last, after the corner and border state is final, because the Picasso result passes
        // through setImageDrawable and is styled with the state at that moment.
        if (builder != null) {
            builder.into(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the callback and cancelling the Picasso request keep a finished or failed load
        // from reaching a view that is no longer attached.
        if (callback != null) {
            callback = null;
        }
        Picasso.with(getContext()).cancelRequest(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is recorded only in size-aware mode. Otherwise viewWidth and viewHeight keep
        // their earlier values and load() never defers.
        if (ImageResizeConfig.isSizeAware()) {
            this.viewWidth = w;
            this.viewHeight = h;
            if (awaitingSize) {
                awaitingSize = false;
                loadImage();
            }
        }
    }

    @Override
    public void load(Object pendingRawOptions) {
        load(pendingRawOptions, null);
    }

    @Override
    public void load(Object pendingRawOptions, ImageLoadCallback callback) {
        // Any argument that is not a PendingLoad is ignored without error, and the previous
        // options and callback stay in place.
        if (pendingRawOptions instanceof PendingLoad) {
            this.options = (PendingLoad) (pendingRawOptions);
            this.callback = callback;

            if (ImageResizeConfig.isSizeAware()) {
                // Defer loading until the view has been measured
                if (viewWidth != 0 && viewHeight != 0) {
                    loadImage();
                } else {
                    awaitingSize = true;
                }
            } else {
                loadImage();
            }
        }
    }

    private void loadImage() {
        // Nothing is requested unless the options carry a source. If the source is not set,
        // request stays null and no other option is applied.
        if (options != null && options.source != null) {
            RequestCreator request = null;
            Picasso picasso = Picasso.with(getContext());
            if (options.source.isSet) {
                Uri source = (Uri) options.source.value;
                // In size-aware mode, remote URLs are rewritten by UrlResizer using the view's
                // current width and height, so the server can return an image sized to the view.
                if (ImageResizeConfig.isSizeAware()
                        && (source.toString().startsWith("http")
                        || source.toString().startsWith("https"))) {
                    source = Uri.parse(UrlResizer.resize(source.toString(),
                            getWidth(), getHeight()));
                }
                request = picasso.load(source);
            }
            if (request != null) {
                if (options.borderColors.isSet) {
                    borderColors = getResources().getColorStateList(
                            (Integer) options.borderColors.value);
                }
                if (options.borderWidth.isSet) {
                    borderWidth = (float) options.borderWidth.value;
                }
                // When roundAsCircle is present in the options, whatever its value, the per-corner
                // options below are skipped.
                if (options.roundAsCircle.isSet) {
                    roundAsCircle = (boolean) options.roundAsCircle.value;
                } else {
                    if (options.cornerTopLeft.isSet) {
                        cornerRadii[Corner.TOP_LEFT] = (float) options.cornerTopLeft.value;
                    }
                    if (options.cornerTopRight.isSet) {
                        cornerRadii[Corner.TOP_RIGHT] = (float) options.cornerTopRight.value;
                    }
                    if (options.cornerBottomRight.isSet) {
                        cornerRadii[Corner.BOTTOM_RIGHT] = (float) options.cornerBottomRight.value;
                    }
                    if (options.cornerBottomLeft.isSet) {
                        cornerRadii[Corner.BOTTOM_LEFT] = (float) options.cornerBottomLeft.value;
                    }
                    // The all-corners value is applied after the single corners, so it overrides
                    // them. For example, cornerTopLeft 8 with cornerRadiiAll 4 gives 4 at every
                    // corner.
                    if (options.cornerRadiiAll.isSet) {
                        for (int i = 0, length = cornerRadii.length; i < length; i++) {
                            cornerRadii[i] = (float) options.cornerRadiiAll.value;
                        }
                    }
                }
                if (roundAsCircle) {
                    setRoundAsCircle(request);
                }
                if (options.scaleTypeIndex.isSet) {
                    scaleTypeIndex = (int) options.scaleTypeIndex.value;
                }
                applyEffects();
                // scaleTypeIndex may still be -1 if neither the XML nor the options set it;
                // BitmapUtils.scaleTypeFromIndex decides what that maps to.
                setScaleType(BitmapUtils.scaleTypeFromIndex(scaleTypeIndex));

                // A placeholder resource id wins over a placeholder drawable. With
                // deferPlaceholder set, the drawable is stored but not shown while the request
                // runs.
                if (options.placeholderResId.isSet) {
                    request.placeholder((int) options.placeholderResId.value);
                } else if (options.placeholderDrawable.isSet) {
                    placeholderDrawable = (Drawable) options.placeholderDrawable.value;
                    if (!options.deferPlaceholder.isSet) {
                        request.placeholder(placeholderDrawable);
                    }
                }
                if (options.fit.isSet) {
                    request.fit();
                }
                // An error resource id likewise wins over an error drawable.
                if (options.errorResId.isSet) {
                    request.error((int) options.errorResId.value);
                } else if (options.errorDrawable.isSet) {
                    request.error((Drawable) options.errorDrawable.value);
                }

                if (options.transformation instanceof BitmapTransformation) {
                    bindCallback(request, options, true);
                } else {
                    bindCallback(request, options, false);
                }
            }
        }
    }

    /**
     * Starts the Picasso request into this view. On success, the drawable Picasso set is turned
     * back into a Bitmap and, if needed, passed through the BitmapTransformation before being set
     * again, so it is wrapped and rounded by setImageBitmap.
     */
    private void bindCallback(RequestCreator builder, final PendingLoad pending, final boolean transform) {
        if (builder != null && pending != null) {
            // The URI is captured once from the options field, so both callbacks report the source
            // that was requested.
            final Uri source = (Uri) options.source.value;
            builder.into(this, new Callback() {
                @Override
                public void onSuccess() {
                    Drawable drawable = getDrawable();
                    if (drawable != null) {
                        Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
                        if (transform) {
                            Bitmap target = ((BitmapTransformation) pending.transformation).transform(bitmap);
                            setImageBitmap(target);
                        } else {
                            setImageBitmap(bitmap);
                        }
                        if (callback != null) {
                            // The listener receives the bitmap from before the transformation, not
                            // the one being displayed.
                            callback.onCompleted(source.toString(), AnyImageView.this, bitmap);
                        }
                    }
                }

                @Override
                public void onError() {
                    if (callback != null) {
                        callback.onFailed(source.toString(), AnyImageView.this,
                                new Throwable("Failed to load bitmap."));
                    }
                }
            });
        }
    }

    /**
     * Only RoundedDrawable instances are configured. A LayerDrawable is walked layer by layer,
     * nested layers included, and any other drawable is left unchanged.
     */
    private void applyToDrawable(Drawable drawable) {
        if (null == drawable) {
            return;
        }
        if (drawable instanceof RoundedDrawable) {
            ((RoundedDrawable) drawable)
                    .setScaleType(scaleType)
                    .setBorderWidth(borderWidth)
                    .setBorderColors(borderColors);

            if (cornerRadii != null) {
                ((RoundedDrawable) drawable).setCornerRadii(
                        cornerRadii[0],
                        cornerRadii[1],
                        cornerRadii[2],
                        cornerRadii[3]
                );
            }
            // The color filter always acts on imageDrawable, whichever drawable is being styled at
            // this point.
            applyColorFilter();
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            for (int i = 0, layers = ld.getNumberOfLayers(); i < layers; i++)
                applyToDrawable(ld.getDrawable(i));
        }
    }

    @TargetApi(3)
    private void applyColorFilter() {
        if (this.imageDrawable != null && this.hasColorFilter) {
            // mutate() gives this drawable its own state, so the filter does not tint other
            // drawables loaded from the same resource.
            imageDrawable = imageDrawable.mutate();
            if (colorFilterChanged) {
                imageDrawable.setColorFilter(this.colorFilter);
            }
        }
    }

    /**
     * Does nothing unless background mutation is enabled. With init true, the current background
     * is wrapped in a RoundedDrawable again; with false, the existing wrapper is only
     * reconfigured.
     */
    private void updateBackground(boolean init) {
        if (!mutateBackground) {
            return;
        }
        if (init) {
            backgroundDrawable = RoundedDrawable.fromDrawable(backgroundDrawable);
        }
        applyToDrawable(backgroundDrawable);
    }

    private void setRoundAsCircle(RequestCreator builder) {
        if (builder != null) {
            builder.transform(new CircleTransformation());
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Compared by reference, so passing the same filter instance again does not trigger a
        // redraw.
        if (this.colorFilter == colorFilter) {
            return;
        }

        this.colorFilter = colorFilter;
        this.colorFilterChanged = true;
        this.hasColorFilter = true;
        applyColorFilter();
        invalidate();
    }

    private void applyEffects() {
        applyToDrawable(imageDrawable);
    }

    public boolean isMutateBackground() {
        return mutateBackground;
    }

    /**
     * Turning this on wraps the current background right away, but it is handed to the superclass
     * only by the next setBackgroundDrawable call.
     */
    public void setMutateBackground(boolean mutate) {
        if (mutateBackground == mutate) {
            return;
        }

        mutateBackground = mutate;
        updateBackground(true);
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        assert scaleType != null;

        // On a change, both the image and the background wrappers are restyled, because
        // RoundedDrawable uses the scale type to place its content.
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            super.setScaleType(scaleType);
            applyEffects();
            updateBackground(false);
            invalidate();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Clearing the resource id lets a later setImageResource with the previous id load it
        // again instead of being skipped.
        imageResId = 0;
        imageDrawable = RoundedDrawable.fromDrawable(drawable);
        applyEffects();
        super.setImageDrawable(imageDrawable);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        imageResId = 0;
        imageDrawable = RoundedDrawable.fromBitmap(bm);
        applyEffects();
        super.setImageDrawable(imageDrawable);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        // Setting the same resource id twice does nothing, even if the image was replaced some
        // other way in between.
        if (this.imageResId != resId) {
            this.imageResId = resId;
            this.imageDrawable = loadDrawableResource();
            applyEffects();
            super.setImageDrawable(imageDrawable);
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // ImageView decodes the URI first; the result is then wrapped and styled through
        // setImageDrawable.
        super.setImageURI(uri);
        setImageDrawable(getDrawable());
    }

    private Drawable loadDrawableResource() {
        Resources rsrc = getResources();
        if (rsrc == null) {
            return null;
        }

        Drawable d = null;
        if (this.imageResId != 0) {
            try {
                d = rsrc.getDrawable(this.imageResId);
            } catch (Exception ignore) {
                this.imageResId = 0;
            }
        }
        d = RoundedDrawable.fromDrawable(d);
        return d;
    }

    @Override
    public void setBackground(Drawable background) {
        // Routed through setBackgroundDrawable so both entry points wrap and style the background.
        setBackgroundDrawable(background);
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public void setBackgroundDrawable(Drawable background) {
        backgroundDrawable = background;
        updateBackground(true);
        super.setBackgroundDrawable(backgroundDrawable);
    }

    public float getCornerRadius() {
        // Returns the largest of the four radii. For example, radii {4, 8, 0, 2} give 8.
        return getMaxCornerRadius();
    }

    public float getMaxCornerRadius() {
        float maxRadius = 0.0f;
        for (float r : this.cornerRadii) {
            maxRadius = Math.max(r, maxRadius);
        }
        return maxRadius;
    }

    public float getCornerRadiusAt(@Corner int offset) {
        return cornerRadii[offset];
    }

    public void setCornerRadiusDimen(@DimenRes int resId) {
        float radius = getResources().getDimension(resId);
        setCornerRadii(radius, radius, radius, radius);
    }

    public void setCornerRadiusAtDimen(@Corner int offset, @DimenRes int resId) {
        // Unlike setCornerRadiusDimen, this uses getDimensionPixelSize, so the radius is rounded
        // to whole pixels.
        float radius = getResources().getDimensionPixelSize(resId);
        setCornerRadiusAt(offset, radius);
    }

    public void setCornerRadius(float radius) {
        setCornerRadii(radius, radius, radius, radius);
    }

    public void setCornerRadiusAt(@Corner int offset, float radius) {
        if (this.cornerRadii[offset] == radius) {
            return;
        }

        this.cornerRadii[offset] = radius;
        applyEffects();
        updateBackground(false);
        invalidate();
    }

    /**
     * The parameters are in top-left, top-right, bottom-left, bottom-right order and are stored by
     * Corner name, which is not the array's index order.
     */
    public void setCornerRadii(float topLeft, float topRight,
                               float bottomLeft, float bottomRight) {
        // If all four already match, the method returns early and skips restyling and redraw.
        if (cornerRadii[Corner.TOP_LEFT] == topLeft &&
                cornerRadii[Corner.TOP_RIGHT] == topRight &&
                cornerRadii[Corner.BOTTOM_RIGHT] == bottomRight &&
                cornerRadii[Corner.BOTTOM_LEFT] == bottomLeft) {
            return;
        }

        this.cornerRadii[Corner.TOP_LEFT] = topLeft;
        this.cornerRadii[Corner.TOP_RIGHT] = topRight;
        this.cornerRadii[Corner.BOTTOM_LEFT] = bottomLeft;
        this.cornerRadii[Corner.BOTTOM_RIGHT] = bottomRight;
        applyEffects();
        updateBackground(false);
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(@DimenRes int resId) {
        setBorderWidth(getResources().getDimension(resId));
    }

    public void setBorderWidth(float width) {
        if (this.borderWidth == width) {
            return;
        }

        this.borderWidth = width;
        applyEffects();
        updateBackground(false);
        invalidate();
    }

    @ColorInt
    public int getBorderColor() {
        return borderColors.getDefaultColor();
    }

    public void setBorderColor(@ColorInt int color) {
        setBorderColor(ColorStateList.valueOf(color));
    }

    public ColorStateList getBorderColors() {
        return borderColors;
    }

    public void setBorderColor(ColorStateList colors) {
        if (borderColors.equals(colors)) {
            return;
        }

        // A null argument falls back to opaque black, so borderColors is never null after this
        // call.
        borderColors = (colors != null) ? colors : ColorStateList.valueOf(0xFF000000);
        applyEffects();
        updateBackground(false);
        // A redraw is needed only when a border is visible; at width 0 a color change does not
        // alter any pixels.
        if (borderWidth > 0) {
            invalidate();
        }
    }
}

/*
 * Shows a rating as a row of star ImageViews and reports taps. The stars are created lazily with
 * the empty drawable during a measure pass that finds no children. setStar then switches the first
 * N stars to the fill drawable and the rest to the empty one. Each measure pass also spreads the
 * width left over after the stars' intrinsic widths evenly as right margins between the stars. A
 * tap fills the stars up to and including the tapped one and, when a listener is set, passes it
 * the 1-based count and the 0-based index.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldaro.rider.R;

/**
 * 自定义的评星控件
 * 其内部是通过添加ImageView来实现的。
 */

public class RatingBar extends LinearLayout {

    private int y = 1;
    /**
     * Stays -1 until a tap made while a listener is set records the tapped star's index.
     */
    private int starIndex = -1;
    private int starCount;
    private int marginHorizontal;
    private OnRatingChangeListener onRatingChangeListener;
    /**
     * Changing these does not redraw existing stars; they apply to later setStar calls and to
     * stars created afterwards.
     */
    private Drawable starEmptyDrawable, starFillDrawable;

    /**
     * starCount defaults to 5. No stars are created here; they are added on the first measure.
     */
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        starEmptyDrawable = a.getDrawable(R.styleable.RatingBar_starEmpty);
        starFillDrawable = a.getDrawable(R.styleable.RatingBar_starFill);
        starCount = a.getInteger(R.styleable.RatingBar_starCount, 5);
        a.recycle();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    /**
     * Clearing the children makes the next onMeasure build starCount new empty stars; the previous
     * rating is not restored.
     */
    public void setStarCount(int starCount) {
        this.starCount = starCount;
        removeAllViews();
        invalidate();
    }

    private void addStar(Context context) {
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = getStarImageView(i, context, true);
            imageView.setOnClickListener(view -> {
                // The position is read with indexOfChild when the tap happens, so it reflects the
                // star's current place in the row.
                setStar(indexOfChild(view) + 1);
                if (onRatingChangeListener != null) {
                    // starIndex is updated only when a listener is set; otherwise getStarIndex
                    // keeps its old value.
                    starIndex = indexOfChild(view);
                    onRatingChangeListener.onRatingChange(indexOfChild(view) + 1, starIndex);
                }
            });
            addView(imageView);
        }
    }

    private ImageView getStarImageView(int i, Context context, boolean empty) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);
        // The last star gets no right margin, so gaps appear only between stars; stars keep the
        // marginHorizontal value they were created with.
        params.rightMargin = i == starCount - 1 ? 0 : marginHorizontal;
        if (empty)
            imageView.setImageDrawable(starEmptyDrawable);
        else
            imageView.setImageDrawable(starFillDrawable);
        return imageView;
    }

    /**
     * The float is truncated and then clamped to 0..starCount; for example, 3.7 fills three stars
     * and 7 fills all five of five. The stars must already exist, which means after the first
     * measure, because getChildAt is cast and used directly.
     */
    public void setStar(float numberOfStar) {
        int rate;
        if ((int) numberOfStar > starCount) {
            rate = starCount;
        } else {
            rate = (int) numberOfStar;
        }
        if (rate < 0) {
            rate = 0;
        }
        for (int i = 0; i < rate; i++) {
            ImageView im = (ImageView) getChildAt(i);
            im.setImageDrawable(starFillDrawable);
        }
        for (int i = starCount - 1; i >= rate; i--) {
            ImageView im = (ImageView) getChildAt(i);
            im.setImageDrawable(starEmptyDrawable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        // 设置星星之间间隙的大小
        if (starEmptyDrawable != null) {
            int starWidth = starEmptyDrawable.getIntrinsicWidth();
            // For example, a width of 500 with an 80px star and five stars leaves 100px, which
            // split across four gaps gives 25px each; when nothing is left over, the earlier
            // margin is kept.
            int rateAll = specSize - starWidth * starCount;
            if (rateAll > 0)
                marginHorizontal = (int) ((rateAll * 1.0) / (starCount - 1));
        }
        //如果还没有添加星星
        if (getChildCount() == 0) {
            addStar(getContext());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getStarIndex() {
        return starIndex;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount, int starIndex);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}

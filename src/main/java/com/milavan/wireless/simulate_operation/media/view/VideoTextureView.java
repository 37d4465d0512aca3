/*
 * Texture view that sizes itself to keep a video's aspect ratio inside the space its parent
 * offers. adaptVideoSize and setRotation store what changed and request a layout. onMeasure then
 * reads the stored video size and the current rotation to pick the largest fitting box. Until a
 * positive size is given it measures like a plain view.
 */
package com.milavan.wireless.simulate_operation.media.view;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

public class VideoTextureView extends TextureView {
    private int videoHeight;
    private int videoWidth;

    public VideoTextureView(Context context) {
        super(context);
    }

    public void adaptVideoSize(int width, int height) {
        // A change in either dimension is stored and triggers a relayout.
        if (this.videoWidth != width || this.videoHeight != height) {
            this.videoWidth = width;
            this.videoHeight = height;
            requestLayout();
        }

    }

    /**
     * A relayout is needed because onMeasure swaps its limits at quarter turns.
     */
    public void setRotation(float rotation) {
        if (rotation != this.getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        float viewRotation = this.getRotation();
        // At 90 or 270 degrees the on-screen extents trade places, so the width is fitted to the
        // parent's height limit and vice versa; only these exact angles swap.
        if (viewRotation == 90.0F || viewRotation == 270.0F) {
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }

        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            height = View.MeasureSpec.getSize(heightMeasureSpec);
            if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // Cross-multiplying compares aspect ratios without division: video 1920x1080 in an
                // exact 1080x1080 box gives 2073600 against 1166400, so height becomes
                // 1080*1080/1920 = 607 and the width stays 1080.
                if(this.videoWidth * height < width * this.videoHeight) {
                    width = this.videoWidth * height / this.videoHeight;
                } else if(this.videoWidth * height > width * this.videoHeight) {
                    height = this.videoHeight * width / this.videoWidth;
                }
            } else if(widthSpecMode == View.MeasureSpec.EXACTLY) {
                // Width is fixed, so height follows the ratio unless an AT_MOST height is
                // exceeded, in which case width shrinks to fit instead.
                int scaledHeight = width * this.videoHeight / this.videoWidth;
                if(heightSpecMode == View.MeasureSpec.AT_MOST && scaledHeight > height) {
                    width = this.videoWidth * height / this.videoHeight;
                } else {
                    height = scaledHeight;
                }
            } else if(heightSpecMode == View.MeasureSpec.EXACTLY) {
                int scaledWidth = height * this.videoWidth / this.videoHeight;
                if(widthSpecMode == View.MeasureSpec.AT_MOST && scaledWidth > width) {
                    height = this.videoHeight * width / this.videoWidth;
                } else {
                    width = scaledWidth;
                }
            } else {
                // Neither side is exact, so start from the video's own size and shrink it first to
                // the height limit, then to the width limit.
                int scaledWidth = this.videoWidth;
                int scaledHeight = this.videoHeight;
                if(heightSpecMode == View.MeasureSpec.AT_MOST && scaledHeight > height) {
                    scaledWidth = scaledWidth * height / scaledHeight;
                } else {
                    height = scaledHeight;
                }

                if(widthSpecMode == View.MeasureSpec.AT_MOST && scaledWidth > width) {
                    height = this.videoHeight * width / this.videoWidth;
                } else {
                    width = scaledWidth;
                }
            }
        }

        this.setMeasuredDimension(width, height);
    }
}

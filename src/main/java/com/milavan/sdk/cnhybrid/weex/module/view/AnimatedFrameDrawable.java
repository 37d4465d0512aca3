/*
 * Plays a multi-frame AnimatedImage as a Drawable by compositing each frame onto a persistent,
 * image-sized rendering bitmap and then scaling that bitmap into the drawable's bounds. On each
 * draw, the previous frame's disposal mode is applied to the rendering canvas first. The current
 * frame is then decoded into a temporary bitmap and drawn at its offset. After a new frame index
 * is drawn, a self-scheduled task calls onNextFrame() once that frame's duration has passed, and
 * onNextFrame() invalidates to trigger the next draw. The mEnableRun flag, toggled by stop(),
 * start() and loop exhaustion, decides whether draw() schedules another frame.
 */
package com.milavan.sdk.cnhybrid.weex.module.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.taobao.pexode.animate.AnimatedDrawableFrameInfo;
import com.taobao.pexode.animate.AnimatedImage;
import com.taobao.pexode.animate.AnimatedImageFrame;
import com.taobao.pexode.common.NewBitmapFactory;
import com.taobao.tcommon.log.FLog;

import java.lang.ref.WeakReference;

/**
 * Drawable that plays an AnimatedImage frame by frame.
 */
public class AnimatedFrameDrawable extends Drawable {

  /**
   * Substitute delay for any frame whose listed duration is below MIN_FRAME_DURATION_MS; for
   * example, a frame listed as 0 ms or 10 ms plays for 100 ms.
   */
  private static final int FRAME_DURATION_MS_FOR_MIN = 100;
  private static final int MIN_FRAME_DURATION_MS = 11;

  /**
   * Used only to composite frames onto the rendering canvas, so setAlpha and setColorFilter act
   * during composition; the final blit to the target canvas uses a null paint.
   */
  private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

  private AnimatedImage mAnimatedImage;
  private final int mImageWidth;
  private final int mImageHeight;

  /**
   * Per-frame delays in ms, indexed by frame; its length is the frame count used for wrapping in
   * onNextFrame(), and entries are rewritten in place by fixFrameDurations.
   */
  private int[] mFrameDurations;
  // 最大循环数
  private int mMaxLoopCount;
  // 目前帧索引
  private int mCurrFrameIndex;
  // 最后绘制帧索引
  private int mLastDrawnFrameIndex = -1;

  /**
   * Wraps mRenderingBitmap, which accumulates composited frames across draws; it may be retargeted
   * to mLastRenderingBitmap when a frame disposes to previous.
   */
  private Canvas mRenderingCanvas;
  private Bitmap mRenderingBitmap;
  /**
   * Copy of the rendering bitmap taken before a DISPOSE_TO_PREVIOUS frame is drawn, so the next
   * draw can revert to it; null otherwise.
   */
  private Bitmap mLastRenderingBitmap;
  /**
   * Receives each decoded frame before it is drawn at its offset; erased to transparent before
   * every reuse.
   */
  private Bitmap mTempRenderBitmap;

  /**
   * Completed passes through all frames, compared with mMaxLoopCount in onNextFrame().
   */
  private int mCurrLoopCount;
  /**
   * Frame drawn last; its disposal mode and rectangle decide how the canvas is prepared for the
   * next frame. It is null before the first draw and after wrapping to frame 0.
   */
  private AnimatedDrawableFrameInfo mLastRenderedFrameInfo;
  private Paint mTransparentFillPaint;

  /**
   * A single instance, so unscheduleSelf can cancel exactly the task that scheduleSelf posted.
   */
  private final Runnable mNextFrameTask = new WeakNextFrameTask(this);

    private NewBitmapFactory mNewBitmapFactory;
    private boolean mEnableRun;

    /**
     * Both bitmaps are allocated eagerly here. With mLastRenderedFrameInfo still null, the
     * disposingRenderingCanvas call only allocates.
     */
    public AnimatedFrameDrawable(AnimatedImage animatedImage, NewBitmapFactory newBitmapFactory){
        this.mAnimatedImage = animatedImage;
        this.mImageWidth = animatedImage.getWidth();
        this.mImageHeight = animatedImage.getHeight();
        mFrameDurations = animatedImage.getFrameDurations();
        fixFrameDurations(mFrameDurations);

        mMaxLoopCount = animatedImage.getLoopCount();
        mNewBitmapFactory = newBitmapFactory;

        mEnableRun = true;
        // create rendering canvas
        disposingRenderingCanvas(null, mImageWidth, mImageHeight);
        // create temp render bitmap
        ensureTempRenderBitmap(mImageWidth, mImageHeight);
    }

    public void dispose(){
        if(mAnimatedImage!=null){
            mAnimatedImage.dispose();
        }

    }

    public AnimatedFrameDrawable(AnimatedImage animatedImage){
        this(animatedImage, null);
    }

  private void fixFrameDurations(int[] frameDurations) {
    for (int i = 0; i < frameDurations.length; i++) {
      if (frameDurations[i] < MIN_FRAME_DURATION_MS) {
        frameDurations[i] = FRAME_DURATION_MS_FOR_MIN;
      }
    }
  }

  public void stop() {
      mEnableRun = false;
  }

  /**
   * Resetting the index to -1 makes the next draw() see a changed index, so it schedules the
   * following frame even if the current frame was already drawn.
   */
  public void start() {
      mEnableRun = true;
      mLastDrawnFrameIndex = -1;
      invalidateSelf();
  }

  public void setMaxLoopCount(int maxLoopCount) {
    mMaxLoopCount = maxLoopCount;
  }

  /**
   * A single-frame image is drawn but never scheduled to advance.
   */
  private boolean hasNextFrame() {
    return mFrameDurations != null && mFrameDurations.length > 1;
  }

  private void ensureTransparentFillPaint() {
    if (mTransparentFillPaint == null) {
      mTransparentFillPaint = new Paint();
      mTransparentFillPaint.setColor(Color.TRANSPARENT);
      mTransparentFillPaint.setStyle(Paint.Style.FILL);
      // SRC mode makes the transparent fill replace pixels; normal blending of a transparent color
      // would leave them unchanged.
      mTransparentFillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }
  }

  /**
   * Creates the rendering canvas on first use, preferring the bitmap factory and falling back to
   * Bitmap.createBitmap. It then cleans up after the last drawn frame according to that frame's
   * disposal mode, and returns early if no canvas exists.
   */
  private void disposingRenderingCanvas(
      AnimatedDrawableFrameInfo.BlendMode currFrameBlendMode,
      int currFrameWidth, int currFrameHeight) {
    if (mRenderingCanvas == null) {
      try {
        if(mNewBitmapFactory != null){
            mRenderingBitmap = mNewBitmapFactory.newBitmapWithPin(currFrameWidth, currFrameHeight, Bitmap.Config.ARGB_8888);
        }

        if(mRenderingBitmap == null){
            mRenderingBitmap = Bitmap.createBitmap(currFrameWidth, currFrameHeight, Bitmap.Config.ARGB_8888);
        }
        mRenderingCanvas = new Canvas(mRenderingBitmap);
      } catch (Throwable throwable) {
        FLog.e("Pexode", "animated frame create rendering bitmap error=" + throwable);
      }
    }
    if (mRenderingCanvas == null) {
      return;
    }

    // 非处理Frame， 处理上一个frame
    if (mLastRenderedFrameInfo != null) {
      AnimatedDrawableFrameInfo.DisposalMode lastFrameDisposalMode = mLastRenderedFrameInfo.mDisposalMode;
      // a non-blending frame after a do-not-dispose frame clears the last frame's area first
      if (lastFrameDisposalMode == AnimatedDrawableFrameInfo.DisposalMode.DISPOSE_DO_NOT
          && currFrameBlendMode == AnimatedDrawableFrameInfo.BlendMode.NO_BLEND) {
        lastFrameDisposalMode = AnimatedDrawableFrameInfo.DisposalMode.DISPOSE_TO_BACKGROUND;
      }
      switch (lastFrameDisposalMode) {
        case DISPOSE_TO_PREVIOUS:
          // Disposing to previous swaps the canvas onto the pre-frame snapshot; without a
          // snapshot, the whole canvas is cleared.
          if (mLastRenderingBitmap != null) {
            mRenderingCanvas.setBitmap(mLastRenderingBitmap);
            mRenderingBitmap = mLastRenderingBitmap;
          } else {
            mRenderingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
          }
          break;
        case DISPOSE_TO_BACKGROUND:
          ensureTransparentFillPaint();
          // Only the rectangle the last frame covered is cleared; the rest of the composited image
          // stays.
          mRenderingCanvas.drawRect(
              mLastRenderedFrameInfo.xOffset,
              mLastRenderedFrameInfo.yOffset,
              mLastRenderedFrameInfo.xOffset + mLastRenderedFrameInfo.width,
              mLastRenderedFrameInfo.yOffset + mLastRenderedFrameInfo.height,
              mTransparentFillPaint);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Allocated once and erased on later calls so the prior frame's pixels don't bleed into the next
   * decode. Only OutOfMemoryError is caught, leaving the field null, and draw() then skips the
   * frame.
   */
  private void ensureTempRenderBitmap(int currentFrameWidth, int currentFrameHeight) {
    if (mTempRenderBitmap == null) {
      try {
          if(mNewBitmapFactory != null){
              mTempRenderBitmap = mNewBitmapFactory.newBitmapWithPin(currentFrameWidth, currentFrameHeight, Bitmap.Config.ARGB_8888);
          }
          if(mTempRenderBitmap == null){
              mTempRenderBitmap =
                      Bitmap.createBitmap(currentFrameWidth, currentFrameHeight, Bitmap.Config.ARGB_8888);
          }
      } catch (OutOfMemoryError e) {
          FLog.d("Pexode", "animated frame create temp render bitmap OOM");
      }
    } else {
      mTempRenderBitmap.eraseColor(Color.TRANSPARENT);
    }
  }

  @Override public void draw(Canvas canvas) {
    try {
      long start = System.currentTimeMillis();

      // 获取当前帧
      final AnimatedImageFrame currFrame = mAnimatedImage.getFrame(mCurrFrameIndex);

      final AnimatedDrawableFrameInfo currFrameInfo = currFrame.getFrameInfo();

      // create rendering canvas
      disposingRenderingCanvas(currFrameInfo.mBlendMode, mImageWidth, mImageHeight);
      // create temp render bitmap
      ensureTempRenderBitmap(mImageWidth, mImageHeight);

      // Returning inside the try leaves draw() entirely, so no next frame is scheduled and
      // mLastDrawnFrameIndex is not updated.
      if (mRenderingBitmap == null || mTempRenderBitmap == null) {
        return;
      }

      // 先把当前帧渲染到临时bitmap
      currFrame.renderFrame(currFrame.getWidth(), currFrame.getHeight(), mTempRenderBitmap);

      // The snapshot is taken before this frame is composited, so reverting restores the image as
      // it was before this frame.
      if (currFrameInfo.mDisposalMode == AnimatedDrawableFrameInfo.DisposalMode.DISPOSE_TO_PREVIOUS) {
        mLastRenderingBitmap = mRenderingBitmap.copy(Bitmap.Config.ARGB_8888, true);
      } else {
        mLastRenderingBitmap = null;
      }

      mRenderingCanvas.save();
      // The frame is placed at its offset within the full image; a sub-rectangle frame at (10,20)
      // lands there.
      mRenderingCanvas.translate(currFrame.getXOffset(), currFrame.getYOffset());
      mRenderingCanvas.drawBitmap(mTempRenderBitmap, 0, 0, mPaint);
      mRenderingCanvas.restore();

      // draw
      canvas.drawBitmap(mRenderingBitmap, null, getBounds(), null);

      mLastRenderedFrameInfo = currFrameInfo;

      FLog.i("Pexode", "animated frame(index:%d) render cost=%dms", mCurrFrameIndex, (System.currentTimeMillis() - start));
    } catch (Throwable e) {
      // Render errors are logged and swallowed, so the scheduling below still runs.
      FLog.e("Pexode", "animated frame render error: %s", e);
    }

    // 如果帧索引有变化， 且有下一帧
    if (mLastDrawnFrameIndex != mCurrFrameIndex && mEnableRun && hasNextFrame()) {
      // 取消上一个任务
      unscheduleSelf(mNextFrameTask);

      // 添加下一帧任务
      scheduleSelf(mNextFrameTask, SystemClock.uptimeMillis() + mFrameDurations[mCurrFrameIndex]);
    }
    // Recording the drawn index means repeated draws of the same frame do not reschedule; only a
    // new index, or start()'s reset, does.
    mLastDrawnFrameIndex = mCurrFrameIndex;
  }

  /**
   * Example with 3 frames and mMaxLoopCount 2: moving from index 2 gives next index 0 and a loop
   * count of 1, which is below 2, so play continues. The next wrap gives 2, which is not below 2,
   * so mEnableRun is cleared and the last frame stays on screen.
   */
  void onNextFrame() {
    int nextFrameIndex = (mCurrFrameIndex + 1) % mFrameDurations.length;
    int nextLoopCount = mCurrLoopCount + (nextFrameIndex != 0 ? 0 : 1);

    // a max loop count of 0 plays forever
    if (mMaxLoopCount == 0 || nextLoopCount < mMaxLoopCount) {
      // On wrapping to frame 0, the disposal state is dropped and the canvas is cleared so the new
      // pass starts from an empty image.
      if (nextFrameIndex == 0) {
        mLastRenderedFrameInfo = null;
        if (mRenderingCanvas != null) {
          // 清除上一张内容
          mRenderingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
        }
      }

      mCurrFrameIndex = nextFrameIndex;
      mCurrLoopCount = nextLoopCount;

      invalidateSelf();
    }else {
        mEnableRun = false;
    }
  }

  /**
   * Acts only on an actual visibility change. Becoming visible schedules the next-frame task 10 ms
   * ahead, which advances the index; becoming hidden cancels the pending task.
   */
  @Override public boolean setVisible(final boolean visible, final boolean restart) {
    final boolean changed = visible != isVisible();
    if (changed) {
      if (visible) {
        scheduleSelf(mNextFrameTask, SystemClock.uptimeMillis() + 10);
      } else {
        unscheduleSelf(mNextFrameTask);
      }
      FLog.d("Pexode", "animated frame visibility changed: %B", visible);
    }
    return super.setVisible(visible, restart);
  }

  @Override public void setAlpha(final int alpha) {
    mPaint.setAlpha(alpha);
    invalidateSelf();
  }

  @Override public void setColorFilter(final ColorFilter colorFilter) {
    mPaint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override public int getIntrinsicWidth() {
    return mImageWidth;
  }

  @Override public int getIntrinsicHeight() {
    return mImageHeight;
  }

  @Override public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  /**
   * Holds the drawable weakly so a pending callback doesn't keep it reachable; if the drawable has
   * been collected, run() does nothing.
   */
  private static class WeakNextFrameTask implements Runnable {
    private WeakReference<AnimatedFrameDrawable> drawableRef;

    public WeakNextFrameTask(AnimatedFrameDrawable drawable) {
      drawableRef = new WeakReference<AnimatedFrameDrawable>(drawable);
    }

    @Override public void run() {
      final AnimatedFrameDrawable drawable = drawableRef.get();
      if (drawable != null) {
        drawable.onNextFrame();
      }
    }
  }
}

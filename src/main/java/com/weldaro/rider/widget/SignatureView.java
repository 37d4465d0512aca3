/*
 * Captures a finger-drawn signature into an off-screen white bitmap and writes it out as a JPEG.
 * onSizeChanged allocates a bitmap the size of the view. Touch events add smoothed curve segments
 * to a Path, which is painted onto that bitmap on each accepted move, and onDraw only copies the
 * bitmap to the screen. moveTime counts move events so callers can tell whether anything was
 * drawn, and clear() and release() reset it. save() can first crop away the white border around
 * the ink, keeping a chosen margin.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SignatureView extends View {
    private final String TAG = "SignatureView";
    /**
     * A move shorter than 3 px on both axes is skipped without updating mX and mY, so small jitter
     * accumulates until the finger is 3 px from the last accepted point.
     */
    private static final float TOUCH_TOLERANCE = 3; // 灵敏系数
    private final int mBackgroundColor = Color.WHITE;
    /**
     * Last accepted touch point, used as the start of the next curve segment.
     */
    private float mX, mY;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Path mPath;
    private Paint mPaint;
    /**
     * Incremented on every ACTION_MOVE, including moves under the tolerance.
     */
    private int moveTime;

    public SignatureView(Context context) {
        super(context);
        initView();
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public int getMoveTime() {
        return moveTime;
    }

    private void initView() {
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(10);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize recycles the old bitmap, so any signature drawn so far is lost and a fresh
        // white one is created. If createBitmap throws, the error is swallowed and mBitmap stays
        // null, which onDraw and save treat as nothing to show or save.
        release();
        if (w > 0 && h > 0) {
            try {
                mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                mBitmap.eraseColor(mBackgroundColor);
                mCanvas = new Canvas(mBitmap);
                mCanvas.drawColor(mBackgroundColor);
            } catch (Throwable localThrowable) {
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if ((mBitmap == null) || (mBitmap.isRecycled()))
            return;
        // The strokes are already on the bitmap and the view only copies it, so erasing the bitmap
        // is enough to clear the screen.
        canvas.drawBitmap(mBitmap, 0.0F, 0.0F, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                break;
        }
        // Every event triggers a redraw, and returning true keeps the rest of the gesture's events
        // coming to this view.
        invalidate();
        return true;
    }

    /**
     * 落笔
     */
    private void touchDown(float x, float y) {
        mX = x;
        mY = y;
        mPath.reset();
        mPath.moveTo(mX, mY);
    }

    /**
     * 滑动
     */
    private void touchMove(float x, float y) {
        moveTime++;
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Each segment curves from the previous point to the midpoint of the previous and
            // current points. For example, last point (0, 0) and a move to (10, 4) add a curve
            // ending at (5, 2). The whole path since touch-down is drawn onto the bitmap again
            // each time.
            mPath.quadTo(mX, mY, (x + mX) / 2.0f, (y + mY) / 2.0f);
            mCanvas.drawPath(mPath, mPaint);
            mX = x;
            mY = y;
        }
    }

    /**
     * 抬起笔
     */
    private void touchUp() {
        // The path can be dropped because its strokes already live on the bitmap; the next
        // touch-down starts a new path.
        mPath.reset();
    }

    /**
     * 清空
     */
    public void clear() {
        // Resetting moveTime makes a caller that counts moves see an empty pad again.
        moveTime = 0;
        if (mBitmap != null) {
            mBitmap.eraseColor(mBackgroundColor);
        }
        if (mPath != null) {
            mPath.reset();
        }
        invalidate();
    }

    /**
     * 保存至本地
     *
     * @throws IOException
     */
    public void save(String savePath) throws IOException {
        save(savePath, false, 0);
    }

    /**
     * 保存至本地
     *
     * @param clearBlank 是否去除边缘空白
     * @param blank      保留边缘空白
     * @throws IOException
     */
    public void save(String savePath, boolean clearBlank, int blank) throws IOException {
        if (mBitmap == null) {// 判空
            return;
        }
        Bitmap bitmap = mBitmap;
        if (clearBlank) {
            bitmap = clearBlank(bitmap, blank);
        }

        // JPEG has no alpha channel; the white fill gives the image an opaque background.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] buffer = bos.toByteArray();
        if (buffer != null) {
            File file = new File(savePath);
            // Any existing file is deleted and the parent directories are created before writing.
            if (file.exists()) {
                file.delete();
            }
            file.getParentFile().mkdirs();
            OutputStream outputStream = new FileOutputStream(file);
            outputStream.write(buffer);
            outputStream.close();
        }
        if (clearBlank) {
            // Only the cropped copy is recycled; mBitmap stays in use for further drawing.
            bitmap.recycle();
        }
    }

    /**
     * 去除空白背景
     */
    private Bitmap clearBlank(Bitmap bitmap, int blank) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // -1 is the int value of opaque white, the same as the Color.WHITE background. Any other
        // pixel, including antialiased gray, counts as ink.
        int whiteColor = -1;

        int top = 0, left = 0, right = 0, bottom = 0;
        boolean isStop = false;
        int[] pixs = new int[width];

        // Four scans find the first non-white row from the top and from the bottom, then the first
        // non-white column from the left and from the right. On a blank bitmap nothing matches,
        // all bounds stay 0, and the result is the top-left pixel grown by blank.
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(pixs, 0, width, 0, y, width, 1);
            isStop = false;
            for (int pix : pixs) {
                if (pix != whiteColor) {
                    top = y;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }

        for (int y = height - 1; y >= 0; y--) {
            bitmap.getPixels(pixs, 0, width, 0, y, width, 1);
            isStop = false;
            for (int pix : pixs) {
                if (pix != whiteColor) {
                    bottom = y;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }

        // The column scans reuse an array sized to the height, reading one pixel per row with
        // stride 1.
        pixs = new int[height];
        for (int x = 0; x < width; x++) {
            bitmap.getPixels(pixs, 0, 1, x, 0, 1, height);
            isStop = false;
            for (int pix : pixs) {
                if (pix != whiteColor) {
                    left = x;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }


        // Column 0 is tested too, so right is 0 when ink touches only column 0.
        for (int x = width - 1; x >= 0; x--) {
            bitmap.getPixels(pixs, 0, 1, x, 0, 1, height);
            isStop = false;
            for (int pix : pixs) {
                if (pix != whiteColor) {
                    right = x;
                    isStop = true;
                    break;
                }
            }
            if (isStop) {
                break;
            }
        }

        if (blank < 0) {
            blank = 0;
        }

        // 计算截取的矩形边界
        left = left - blank > 0 ? left - blank : 0;
        top = top - blank > 0 ? top - blank : 0;
        right = right + blank > width - 1 ? width - 1 : right + blank;
        bottom = bottom + blank > height - 1 ? height - 1 : bottom + blank;

        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * 释放内存
     */
    public void release() {
        // A bitmap that is already recycled is not recycled again. mBitmap is set to null so that
        // onDraw and save stop using it.
        if (mBitmap != null) {
            if (mBitmap.isRecycled() == false) {
                mBitmap.recycle();
            }
            mBitmap = null;
        }
        moveTime = 0;
        invalidate();
    }
}

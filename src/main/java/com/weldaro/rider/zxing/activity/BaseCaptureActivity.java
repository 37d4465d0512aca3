package com.weldaro.rider.zxing.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import com.google.zxing.Result;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.zxing.camera.CameraManager;

/**
 * A screen that scans codes with the camera. CaptureActivityHandler reads the camera and crop from
 * it and hands each decoded code back through handleDecode.
 */
public abstract class BaseCaptureActivity extends BaseDaggerActivity {

    public abstract void handleDecode(Result result, Bundle bundle);

    public abstract Handler getHandler();

    public abstract CameraManager getCameraManager();

    /**
     * The scan area in camera preview pixels, or null for the whole frame.
     */
    public abstract Rect getCropRect();

    public abstract void restartPreviewAfterDelay(long delayMS);
}

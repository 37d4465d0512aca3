/*
 * Hosts the camera preview, a finder overlay and a torch button, and feeds preview frames to a
 * decode engine. openCamera checks the permission, opens the camera, starts a HandlerThread for
 * decoding and starts the preview once the surface exists. Each preview frame is posted to that
 * thread unless one is still being decoded, and decodeFrame filters results before calling the
 * callback. releaseCamera undoes these steps in reverse, and the light sensor can switch the torch
 * while the camera is open.
 */
package com.milavan.wireless.android.barcodescancamera.preview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResultCallback;
import com.milavan.wireless.android.barcodescancamera.engine.DecodeEngine;
import com.milavan.wireless.android.barcodescancamera.engine.ZXingDecodeEngine;
import com.milavan.wireless.android.barcodescancamera.torch.OnTorchChangeListener;
import com.milavan.wireless.android.barcodescancamera.torch.TorchConfig;

import java.util.List;

/**
 * Camera preview that decodes its frames. The back camera's preview frames go to a decode thread;
 * each accepted barcode goes to the DecodeResultCallback, from that thread. A finder frame and a
 * torch button are drawn over the preview as their configs say.
 */
public class ScanView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Request code for the permission dialog. This view does not receive the result, so openCamera
     * has to be called again after the user grants access.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 0x5c;

    private final SurfaceView surfaceView;
    private final FinderView finderView;
    private final FlashView flashView;

    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; the preview can start only while it is
     * true.
     */
    private boolean surfaceReady;
    private boolean previewing;
    private boolean torchOpen;
    private boolean autoPermission = true;

    private DecodeConfig decodeConfig = new DecodeConfig();
    private FinderViewConfig finderViewConfig = new FinderViewConfig();
    private FlashViewConfig flashViewConfig = new FlashViewConfig();
    private TorchConfig torchConfig = new TorchConfig();

    private DecodeEngine decodeEngine;
    private DecodeResultCallback decodeResultCallback;
    private OnTorchChangeListener onTorchChangeListener;

    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Set on the camera's callback thread and cleared on the decode thread, so it is volatile.
     * While it is true, new frames are dropped, which keeps at most one frame queued or decoding.
     */
    private volatile boolean decoding;
    /**
     * 0 means no barcode has been accepted yet, so the first result is never held back by the
     * interval.
     */
    private long lastSuccessTimestamp;
    /**
     * Last code seen under double check that is still waiting for a matching second read; null
     * when none is waiting.
     */
    private String pendingBarcode;

    private SensorEventListener lightListener;

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        // Children are added in drawing order: the preview at the bottom, the finder over it and
        // the torch button on top.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        finderView = new FinderView(context);
        addView(finderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        flashView = new FlashView(context);
        flashView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (torchOpen) {
                    closeFlash();
                } else {
                    openFlash();
                }
            }
        });
        addView(flashView);
        // Lays out the button for the default config, since setFlashViewConfig may never be
        // called.
        applyFlashViewConfig();
    }

    public void setAutoPermission(boolean autoPermission) {
        this.autoPermission = autoPermission;
    }

    public void setDecodeConfig(DecodeConfig decodeConfig) {
        if (decodeConfig == null) {
            return;
        }
        this.decodeConfig = decodeConfig;
        // An engine that already exists is given the new config. Otherwise decodeFrame creates the
        // engine later with whatever config is current at that moment.
        if (decodeEngine != null) {
            decodeEngine.setDecodeConfig(decodeConfig);
        }
    }

    public DecodeConfig getDecodeConfig() {
        return decodeConfig;
    }

    public FinderViewConfig getFinderViewConfig() {
        return finderViewConfig;
    }

    public void setFinderViewConfig(FinderViewConfig finderViewConfig) {
        if (finderViewConfig == null) {
            return;
        }
        this.finderViewConfig = finderViewConfig;
        // The finder reads finderViewConfig on each draw, so a redraw is enough to apply the new
        // config.
        finderView.invalidate();
    }

    public FlashViewConfig getFlashViewConfig() {
        return flashViewConfig;
    }

    public void setFlashViewConfig(FlashViewConfig flashViewConfig) {
        if (flashViewConfig == null) {
            return;
        }
        this.flashViewConfig = flashViewConfig;
        applyFlashViewConfig();
    }

    public TorchConfig getTorchConfig() {
        return torchConfig;
    }

    public void setTorchConfig(TorchConfig torchConfig) {
        if (torchConfig == null) {
            return;
        }
        this.torchConfig = torchConfig;
        // autoTorch may have changed, so the sensor listener is added or removed to match.
        updateLightSensor();
    }

    public void setOnTorchChangeListener(OnTorchChangeListener onTorchChangeListener) {
        this.onTorchChangeListener = onTorchChangeListener;
    }

    public void setDecodeResultCallback(DecodeResultCallback decodeResultCallback) {
        this.decodeResultCallback = decodeResultCallback;
    }

    public boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the back camera and starts the preview once the surface exists. Without the camera
     * permission nothing opens; with autoPermission it is asked for when the host is an Activity.
     */
    public void openCamera() {
        if (camera != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (autoPermission && getContext() instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            }
            return;
        }
        try {
            // Camera.open() with no id opens the first back-facing camera and returns null when
            // there is none; an error from a busy or blocked camera is caught and also leaves
            // camera null.
            camera = Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
            camera = null;
        }
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Turns the preview 90 degrees for a portrait layout; the frames passed to
            // onPreviewFrame stay in sensor orientation, which is why the engine also tries a
            // turned copy.
            camera.setDisplayOrientation(90);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // The decode thread starts before the preview, so decodeHandler already exists when the
        // first frame arrives. updateLightSensor comes last because it checks that camera is
        // non-null.
        startDecodeThread();
        startPreview();
        updateLightSensor();
    }

    public void releaseCamera() {
        // The preview stops first, while camera is still set, because stopPreview does nothing
        // once camera is null. The torch is switched off before release.
        stopPreview();
        if (camera != null) {
            if (torchOpen) {
                setTorch(false);
            }
            camera.release();
            camera = null;
        }
        // Runs after camera is nulled so the light listener is removed; the decode thread stops
        // last.
        updateLightSensor();
        stopDecodeThread();
    }

    public void startPreview() {
        // Called from both openCamera and surfaceCreated, so whichever of the two happens second
        // starts the preview. previewing is set only after startPreview succeeds.
        if (camera == null || previewing || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPreview() {
        if (camera == null || !previewing) {
            return;
        }
        // The frame callback is removed before stopping, so no further frames are posted to the
        // decode thread.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        previewing = false;
    }

    public void openFlash() {
        setTorch(true);
    }

    public void closeFlash() {
        setTorch(false);
    }

    public boolean isFlashOpen() {
        return torchOpen;
    }

    private void setTorch(boolean open) {
        // Does nothing when there is no camera or the torch is already in the requested state, so
        // the listener fires only on real changes. On failure, torchOpen keeps its old value.
        if (camera == null || torchOpen == open) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        torchOpen = open;
        flashView.invalidate();
        if (onTorchChangeListener != null) {
            onTorchChangeListener.onTorchChange(open);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (decoding || decodeHandler == null || data == null || camera == null) {
            return;
        }
        Camera.Size size;
        try {
            // The size is read for each frame. A parameters error, for example on a camera that is
            // being released, makes this frame be skipped.
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        if (size == null) {
            return;
        }
        final int width = size.width;
        final int height = size.height;
        // Set before posting and cleared in finally on the decode thread, so a decode that throws
        // still lets later frames through.
        decoding = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    decodeFrame(data, width, height);
                } finally {
                    decoding = false;
                }
            }
        });
    }

    /**
     * Decodes one frame (NV21, or any layout whose first width*height bytes are the Y plane) and
     * hands an accepted barcode to the callback on the calling thread. A result is dropped while
     * decoding is off, within scanSuccessInterval of the last one, or, with double check on, until
     * the same code is read twice in a row. Returns the accepted result or null.
     */
    public DecodeResult decodeFrame(byte[] data, int width, int height) {
        // A disabled config stops decoding here, while frames keep arriving and are simply
        // dropped.
        if (decodeConfig != null && !decodeConfig.isEnable()) {
            return null;
        }
        if (decodeEngine == null) {
            decodeEngine = new ZXingDecodeEngine();
            decodeEngine.setDecodeConfig(decodeConfig);
        }
        DecodeResult result = decodeEngine.decode(data, width, height);
        if (result == null || result.getBarcodeResult() == null || result.getBarcodeResult().getBarcode() == null) {
            return null;
        }
        String barcode = result.getBarcodeResult().getBarcode();
        // Under double check, a code must be read on two accepted frames in a row. The reads A, B,
        // B store A, replace it with B, then accept B. Clearing the pending code afterwards means
        // the next acceptance again needs two reads.
        if (decodeConfig != null && decodeConfig.isDoubleCheckEnable() && !barcode.equals(pendingBarcode)) {
            pendingBarcode = barcode;
            return null;
        }
        pendingBarcode = null;
        long now = System.currentTimeMillis();
        long interval = decodeConfig != null ? decodeConfig.getScanSuccessInterval() : 0;
        // Within scanSuccessInterval milliseconds of the last acceptance, results are dropped.
        // With 1500, a success at 10000 makes a read at 11000 dropped and one at 11600 accepted.
        // pendingBarcode has already been cleared by then.
        if (lastSuccessTimestamp > 0 && now - lastSuccessTimestamp < interval) {
            return null;
        }
        lastSuccessTimestamp = now;
        if (decodeConfig != null && decodeConfig.isNeedVibrator()) {
            vibrate();
        }
        if (decodeResultCallback != null) {
            decodeResultCallback.onResult(result);
        }
        return result;
    }

    private void vibrate() {
        try {
            // The vibrator permission or service may be missing; any error is logged so that
            // decoding goes on.
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startDecodeThread() {
        if (decodeThread != null) {
            return;
        }
        decodeThread = new HandlerThread("ScanViewDecode");
        decodeThread.start();
        // The handler runs on the thread's looper, so decodeFrame runs off the thread that
        // receives the frames.
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    private void stopDecodeThread() {
        if (decodeThread == null) {
            return;
        }
        // quit discards queued frames but lets a decode that is running finish. decoding is reset
        // so frames are accepted after the next openCamera.
        decodeThread.quit();
        decodeThread = null;
        decodeHandler = null;
        decoding = false;
    }

    /**
     * The light sensor is listened to only while the camera is open and autoTorch is on.
     */
    private void updateLightSensor() {
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        // Hysteresis in the listener: below darkLux the torch turns on, above brightLux it turns
        // off, and in between nothing changes. With the defaults of 10 and 100, a reading of 50
        // lux leaves the torch as it is. The thresholds are read at each event, so a new
        // TorchConfig takes effect immediately.
        boolean want = camera != null && torchConfig != null && torchConfig.autoTorch;
        if (want && lightListener == null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (sensor == null) {
                // A device with no light sensor gets no listener; each later call tries again.
                return;
            }
            lightListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event.values == null || event.values.length == 0) {
                        return;
                    }
                    float lux = event.values[0];
                    if (lux < torchConfig.darkLux) {
                        openFlash();
                    } else if (lux > torchConfig.brightLux) {
                        closeFlash();
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
            sensorManager.registerListener(lightListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else if (!want && lightListener != null) {
            sensorManager.unregisterListener(lightListener);
            lightListener = null;
        }
    }

    private void applyFlashViewConfig() {
        flashView.setVisibility(flashViewConfig.enable ? VISIBLE : GONE);
        // A size of 0 means 48 dp; at density 3 that is 144 px. The button is centred horizontally
        // at the top, below the configured margin.
        int size = flashViewConfig.flashViewSize > 0 ? flashViewConfig.flashViewSize
                : (int) (48 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.gravity = android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.TOP;
        params.topMargin = flashViewConfig.flashViewTopMargin;
        flashView.setLayoutParams(params);
    }

    /**
     * The finder rectangle in view pixels.
     */
    Rect getFinderRect() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Zero or negative values mean defaults. A 1080x1920 view with defaults gives a 720x720
        // square at left 180, top 600. A margin of 0 therefore centres the frame rather than
        // placing it at the edge.
        int width = finderViewConfig.mViewFinderCustomWidth > 0 ? finderViewConfig.mViewFinderCustomWidth : viewWidth * 2 / 3;
        int height = finderViewConfig.mViewFinderCustomHeight > 0 ? finderViewConfig.mViewFinderCustomHeight : width;
        int left = finderViewConfig.mViewFinderLeftMargin > 0 ? finderViewConfig.mViewFinderLeftMargin : (viewWidth - width) / 2;
        int top = finderViewConfig.mViewFinderTopMargin > 0 ? finderViewConfig.mViewFinderTopMargin : (viewHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // Only the preview stops here; the camera stays open and startPreview resumes it when the
        // surface is created again.
        stopPreview();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window releases the camera, the sensor listener and the decode thread.
        releaseCamera();
    }

    private class FinderView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int laserOffset;

        FinderView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (!finderViewConfig.mFinderViewEnable) {
                return;
            }
            Rect frame = getFinderRect();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(finderViewConfig.mMaskColor);
            // Four rectangles cover the view outside the frame: above it, left of it, right of it
            // and below it. The frame itself stays unmasked.
            canvas.drawRect(0, 0, getWidth(), frame.top, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(finderViewConfig.mBorderColor);
            // setAlpha after setColor overrides the colour's own alpha with mBorderAlpha scaled to
            // 0–255.
            paint.setAlpha((int) (255 * finderViewConfig.mBorderAlpha));
            canvas.drawRect(frame, paint);
            if (finderViewConfig.mIsLaserEnabled && frame.height() > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(finderViewConfig.mLaserColor);
                int y;
                if (finderViewConfig.laserType == LaserType.TYPE_SCAN) {
                    // Moves 8 px every 30 ms and wraps at the frame height. A 720 px frame takes
                    // 90 steps, about 2.7 s per sweep. The height > 0 check above prevents a
                    // modulo by zero.
                    laserOffset = (laserOffset + 8) % frame.height();
                    y = frame.top + laserOffset;
                    // Each draw schedules the next one, so the sweep keeps animating while
                    // TYPE_SCAN and the laser stay enabled.
                    postInvalidateDelayed(30);
                } else {
                    y = frame.centerY();
                }
                canvas.drawRect(frame.left + 4, y - 2, frame.right - 4, y + 2, paint);
            }
        }
    }

    private class FlashView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FlashView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float radius = Math.min(getWidth(), getHeight()) / 2f - 2;
            paint.setStrokeWidth(3);
            paint.setColor(Color.WHITE);
            // A filled circle shows the torch on and a ring shows it off; setTorch invalidates
            // this view on each change.
            paint.setStyle(torchOpen ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}

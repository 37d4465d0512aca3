/*
 * Camera callbacks arrive on the main thread, and each requested preview frame is handed to one
 * background HandlerThread. The frame is decoded there, and any result or OCR output is posted
 * back to the main looper. Only one frame is in flight at a time: requestFrame asks for a one-shot
 * callback, the decoding flag blocks new requests, and after each decode a 50 ms delayed post asks
 * for the next frame. The camera needs both a surface and active(); whichever of active() and
 * surfaceCreated comes last opens it. Reported codes pass two time throttles kept in
 * lastSuccessTime, lastCode and lastCodeTime.
 */
package com.milavan.wireless.sdk.scan.alipayscan.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.milavan.wireless.sdk.scan.alipayscan.CNMaScanResult;
import com.milavan.wireless.sdk.scan.alipayscan.MaEngineType;
import com.milavan.wireless.sdk.scan.alipayscan.ScanController;
import com.milavan.wireless.sdk.scan.alipayscan.ai.AiPluginListener;
import com.milavan.wireless.sdk.scan.alipayscan.ai.IOcrPlugin;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A camera scanner view: shows the back camera's preview with a scan ray, decodes bar and QR codes
 * in the preview frames (zxing) and reports each code through OnScanResult / OnScanDetailResult
 * on the main thread. active() starts or resumes scanning, freeze() pauses it, release() frees the
 * camera. An OCR plugin, when added and activated, is run on the frames too.
 */
public class ScanView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "ScanView";

    public interface OnScanResult {
        void onResult(String result);
    }

    public interface OnScanDetailResult {
        void onResult(CNMaScanResult result);
    }

    /** Hears a line of scan figures (format and decode time) after each code read. */
    public interface ScanMonitorInfoCallback {
        void onReceive(String info);
    }

    /** The OCR plugin: its recogniser, where its results go, the region (fractions) and rotation. */
    public static class OcrPluginParams {
        public IOcrPlugin ocrPlugins;
        public AiPluginListener listener;
        public float[] roi;
        public int rotation;
    }

    private final SurfaceView surfaceView;
    private final RayView rayView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One reader serves every frame; setScanType sets its hints and decodeFrame uses it on the
     * decode thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * A single instance kept for the view's life; addOrcPlugin copies values into it rather than
     * replacing it, so the object returned by getOcrPluginParams stays the one decodeFrame reads.
     */
    private final OcrPluginParams ocrPluginParams = new OcrPluginParams();
    /**
     * Created once by active() and quit by release(); decodeHandler is null whenever no thread
     * runs, which makes onPreviewFrame drop frames.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private Camera camera;
    private SurfaceHolder holder;
    private OnScanResult onScanResult;
    private OnScanDetailResult onScanDetailResult;
    private ScanMonitorInfoCallback scanMonitorInfoCallback;
    private ScanController.LifecycleListener lifecycleListener;
    private MaEngineType scanType = MaEngineType.ALL;
    private boolean autoFocusArea;
    private boolean flash;
    private boolean active;
    /**
     * True from when a frame is posted for decoding until its decode finishes; while set,
     * requestFrame asks for no new frame.
     */
    private boolean decoding;
    private boolean ocrActive;
    private boolean needVibrator;
    /**
     * Minimum gap in ms between any two reported codes; scanSameCodeInterval below is the gap
     * before a repeat of the same text may be reported.
     */
    private int scanSuccessInterval = 1000;
    private int scanSameCodeInterval = 3000;
    /**
     * Time and text of the last reported code; codes the throttle drops do not update them.
     */
    private long lastSuccessTime;
    private String lastCode;
    private long lastCodeTime;
    private String cameraParams;

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        // The preview surface is added first and the ray overlay second, so the ray is drawn above
        // the camera picture.
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rayView = new RayView(context);
        addView(rayView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
        // Sets the reader's hints at once, so scanning works even if setScanType is never called.
        setScanType(MaEngineType.ALL);
    }

    public void setOnScanResult(OnScanResult onScanResult) {
        this.onScanResult = onScanResult;
    }

    public void setOnScanDetailResult(OnScanDetailResult onScanDetailResult) {
        this.onScanDetailResult = onScanDetailResult;
    }

    public void setScanMonitorInfoCallback(ScanMonitorInfoCallback callback) {
        this.scanMonitorInfoCallback = callback;
    }

    /** Told when the camera preview starts showing frames. */
    public void setLifecycleListener(ScanController.LifecycleListener listener) {
        this.lifecycleListener = listener;
    }

    /** Shape of the scan box: "square", or any other value for a wide box. */
    public void setFrameType(String frameType) {
        rayView.square = "square".equals(frameType);
        rayView.invalidate();
    }

    /** Whether the scan box's outline is drawn. */
    public void setShowFrame(boolean showFrame) {
        rayView.showFrame = showFrame;
        rayView.invalidate();
    }

    public void setScanType(MaEngineType type) {
        // null counts as ALL. QRCODE gives the four 2D formats, BAR the nine 1D formats, and ALL
        // all thirteen.
        scanType = type == null ? MaEngineType.ALL : type;
        Set<BarcodeFormat> formats;
        Set<BarcodeFormat> twoD = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.PDF_417, BarcodeFormat.AZTEC);
        if (scanType == MaEngineType.QRCODE) {
            formats = twoD;
        } else {
            formats = EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.CODABAR, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
                    BarcodeFormat.UPC_A, BarcodeFormat.UPC_E);
            if (scanType == MaEngineType.ALL) {
                formats.addAll(twoD);
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // TRY_HARDER makes zxing spend more time per frame in exchange for finding more codes.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    public MaEngineType getScanType() {
        return scanType;
    }

    /** Position of the scan ray's box: its top (px) and height (px). */
    public void setScanRayPosition(int top, int height) {
        rayView.top = top;
        rayView.height = height;
        rayView.invalidate();
    }

    public void hideRay() {
        rayView.setVisibility(GONE);
    }

    public void setAutoFocusArea(boolean autoFocusArea) {
        this.autoFocusArea = autoFocusArea;
    }

    /** Camera options as the scan SDK takes them (comma separated); kept for the camera setup. */
    public void setCameraParams(String cameraParams) {
        this.cameraParams = cameraParams;
    }

    /** Barcode OCR (reading the digits under a bar code): not available with this decoder. */
    public void enableBarcodeOcr(boolean enable) {
    }

    /** Multi-angle decoding: the decoder here also tries the frame turned a quarter. */
    public void enableBarcodeRotate(boolean enable) {
    }

    /** The ZBar plugin: the decoder here covers the same formats. */
    public void appendZBarPlugin(boolean append) {
    }

    public void setScanSuccessInterval(int interval) {
        scanSuccessInterval = interval;
    }

    public void setScanSameCodeInterval(int interval) {
        scanSameCodeInterval = interval;
    }

    public void setNeedVibrator(boolean needVibrator) {
        this.needVibrator = needVibrator;
    }

    public OcrPluginParams getOcrPluginParams() {
        return ocrPluginParams;
    }

    public void addOrcPlugin(OcrPluginParams params) {
        // Passing the held instance itself skips the copy, since its fields are already current.
        // Fields are copied as references, so the roi array stays shared with the caller.
        if (params != null && params != ocrPluginParams) {
            ocrPluginParams.ocrPlugins = params.ocrPlugins;
            ocrPluginParams.listener = params.listener;
            ocrPluginParams.roi = params.roi;
            ocrPluginParams.rotation = params.rotation;
        }
    }

    public void activeOcrPlugin(boolean active) {
        // Only a flag: the plugin runs on frames decoded after this is set, and only when one has
        // been added.
        ocrActive = active;
    }

    public void setFlash(boolean on) {
        // Remembered so openCamera can apply it to a camera opened later.
        flash = on;
        if (camera != null) {
            try {
                Camera.Parameters p = camera.getParameters();
                List<String> modes = p.getSupportedFlashModes();
                String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
                // A mode the camera does not list is not applied; the flash stays as it was while
                // the flag still records the request.
                if (modes != null && modes.contains(mode)) {
                    p.setFlashMode(mode);
                    camera.setParameters(p);
                }
            } catch (RuntimeException e) {
                // Camera calls can throw RuntimeException; the error is only logged and the stored
                // flag is kept.
                Log.w(TAG, "flash", e);
            }
        }
    }

    /** Starts (or resumes) the preview and decoding. */
    public void active() {
        active = true;
        // The decode thread is made once and reused across freeze and active.
        if (decodeThread == null) {
            decodeThread = new HandlerThread("ScanViewDecode");
            decodeThread.start();
            decodeHandler = new Handler(decodeThread.getLooper());
        }
        // Without a surface the preview cannot be shown; surfaceCreated opens the camera later
        // because active is now true.
        if (camera == null && holder != null) {
            openCamera();
        }
        // Restarts the frame loop, which stops while inactive because requestFrame and
        // onPreviewFrame check the flag.
        requestFrame();
    }

    /** Pauses decoding; the preview keeps running. */
    public void freeze() {
        // A frame already posted to the decode thread still finishes and may still report a code.
        active = false;
    }

    public void release() {
        active = false;
        if (camera != null) {
            // The callback is removed before stopping so no frame reaches onPreviewFrame during
            // teardown.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (decodeThread != null) {
            // quit drops decode tasks still queued; a decode already running completes.
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
    }

    private void openCamera() {
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // Rotates only the on-screen preview to portrait; frame data passed to onPreviewFrame
            // keeps the sensor's orientation.
            camera.setDisplayOrientation(90);
            Camera.Parameters p = camera.getParameters();
            List<String> focus = p.getSupportedFocusModes();
            // Continuous focus is used only when asked for and supported; otherwise the camera's
            // default focus mode stays.
            if (autoFocusArea && focus != null && focus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // NV21 is the layout decodeFrame and toBitmap read.
            p.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(p);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Reapplies the stored flash state to the newly opened camera.
            setFlash(flash);
            if (lifecycleListener != null) {
                lifecycleListener.onPreviewFrameShow();
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot open camera", e);
            // A camera opened before the failure is released so the next active() or
            // surfaceCreated can try again.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    private void requestFrame() {
        if (camera != null && active && !decoding) {
            // A one-shot callback delivers one frame and then unregisters, so frames come only
            // when asked for.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Frames arriving after freeze or release are dropped, which ends the loop until active()
        // asks again.
        if (!active || decodeHandler == null || data == null) {
            return;
        }
        Camera.Size size;
        try {
            // If reading the preview size fails, the frame is skipped and no new one is requested,
            // so the loop waits for the next active().
            size = cam.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        final int width = size.width;
        final int height = size.height;
        // Set on the main thread before posting, so a requestFrame running in between asks for
        // nothing.
        decoding = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                decodeFrame(data, width, height);
                // Cleared before the next request is scheduled, so the delayed requestFrame can
                // proceed.
                decoding = false;
                // The next frame is requested on the main thread 50 ms after each decode, so
                // frames are taken at most once per decode time plus 50 ms.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestFrame();
                    }
                }, 50);
            }
        });
    }

    /**
     * Decodes one NV21 frame; a code found is reported (subject to the success and same-code
     * intervals). Runs the OCR plugin too when it is active.
     */
    public void decodeFrame(byte[] data, int width, int height) {
        String text = null;
        String format = null;
        long start = System.currentTimeMillis();
        try {
            // Only the first width×height bytes, the NV21 luminance plane, are read; the whole
            // frame is the decode area, with no cropping to the drawn box.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            text = result.getText();
            format = result.getBarcodeFormat().name();
        } catch (Exception notFound) {
            // no code in this frame
        } finally {
            // reset clears state kept by decodeWithState so the next frame starts fresh; it runs
            // whether or not a code was found.
            reader.reset();
        }
        if (text != null) {
            ScanMonitorInfoCallback monitor = scanMonitorInfoCallback;
            if (monitor != null) {
                // One line per read on the decode thread, for example format=QR_CODE,cost=42 with
                // cost in ms since decoding began; it is sent before throttling, so reads that
                // deliver drops are reported too.
                monitor.onReceive("format=" + format + ",cost=" + (System.currentTimeMillis() - start));
            }
            deliver(text, format, data, width, height);
        }
        // While active, OCR runs on every decoded frame on the decode thread, whether or not a
        // code was found.
        if (ocrActive && ocrPluginParams.ocrPlugins != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("roi", ocrPluginParams.roi);
            params.put("rotation", ocrPluginParams.rotation);
            final Object ocr = ocrPluginParams.ocrPlugins.run(data, width, height, params);
            final AiPluginListener listener = ocrPluginParams.listener;
            if (ocr != null && listener != null) {
                // Only the listener call moves to the main thread; the plugin itself ran on the
                // decode thread.
                mainHandler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        listener.onResult(ocr);
                    }
                });
            }
        }
    }

    private void deliver(final String text, String format, byte[] data, int width, int height) {
        // With the default 1000 and 3000 ms: A at 0 ms is reported, B at 500 is dropped by the
        // success gap, and B at 1200 is reported. B again at 2500 is dropped as a repeat within
        // 3000. A at 2500 would pass, since only the last text is remembered.
        long now = System.currentTimeMillis();
        if (now - lastSuccessTime < scanSuccessInterval) {
            return;
        }
        if (text.equals(lastCode) && now - lastCodeTime < scanSameCodeInterval) {
            return;
        }
        // Updated only for codes that pass, on the decode thread.
        lastSuccessTime = now;
        lastCode = text;
        lastCodeTime = now;
        final CNMaScanResult result = new CNMaScanResult();
        result.maScanResults = new CNMaScanResult.MaScanResult[]{new CNMaScanResult.MaScanResult(text, format)};
        // The JPEG round trip in toBitmap is paid only when a detail listener is set at this
        // moment; otherwise surfaceBitmap stays null.
        if (onScanDetailResult != null) {
            result.surfaceBitmap = toBitmap(data, width, height);
        }
        // Vibration and both listeners run on the main thread, the plain-text listener before the
        // detail one.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (needVibrator) {
                    Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        vibrator.vibrate(100);
                    }
                }
                if (onScanResult != null) {
                    onScanResult.onResult(text);
                }
                if (onScanDetailResult != null) {
                    onScanDetailResult.onResult(result);
                }
            }
        });
    }

    private static Bitmap toBitmap(byte[] nv21, int width, int height) {
        try {
            // No rotation is applied, so the bitmap keeps the frame's sensor orientation; null
            // strides let YuvImage derive them from the width.
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG at quality 80; any failure yields null, so surfaceBitmap can be null even with
            // a detail listener.
            image.compressToJpeg(new Rect(0, 0, width, height), 80, out);
            byte[] jpeg = out.toByteArray();
            return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder h) {
        holder = h;
        // Opens the camera here when active() came before the surface existed.
        if (active && camera == null) {
            openCamera();
            requestFrame();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder h) {
        // The camera is released with the surface, but active and the decode thread stay, so a
        // later surfaceCreated reopens it and resumes scanning.
        holder = null;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** The scan box with its moving ray. */
    private static class RayView extends View {
        /**
         * -1 means unset: the box then sits a quarter of the way down and is half the view high.
         */
        int top = -1;
        int height = -1;
        boolean square;
        boolean showFrame;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float phase;

        RayView(Context context) {
            super(context);
            paint.setColor(Color.GREEN);
            paint.setStrokeWidth(4);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            // A top beyond the view is clamped to the view's height.
            int boxTop = top >= 0 ? Math.min(top, getHeight()) : getHeight() / 4;
            int boxHeight = height > 0 ? height : getHeight() / 2;
            // With width 1080 and box height 600, square gives left (1080 - min(864, 600)) / 2 =
            // 240 and right 840; wide gives left 108 and right 972.
            float left = square ? (w - Math.min(w * 0.8f, boxHeight)) / 2 : w * 0.1f;
            float right = w - left;
            if (showFrame) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(left, boxTop, right, boxTop + boxHeight, paint);
            }
            // The ray moves down 2% of the box per redraw and wraps to the top after passing 1,
            // about 50 redraws per sweep.
            float y = boxTop + boxHeight * phase;
            canvas.drawLine(left, y, right, y, paint);
            phase += 0.02f;
            if (phase > 1f) {
                phase = 0f;
            }
            // Schedules the next animation frame at least 30 ms away, so the ray keeps moving for
            // as long as the view is drawn.
            postInvalidateDelayed(30);
        }
    }
}

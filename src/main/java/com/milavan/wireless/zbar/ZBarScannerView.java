/*
 * Camera preview view that decodes barcodes with the ZBar ImageScanner and hands the first
 * non-empty symbol to a registered ResultHandler. Each frame enters through onPreviewFrame, which
 * re-arms a one-shot callback and passes the bytes to handlePreviewFrame. That method rotates or
 * reinterprets the luminance plane, crops it to a row count, scans it and vibrates under a count
 * and time throttle. setFormats replaces the scanner used by later frames, and startScan and
 * stopScan gate the work through a shared flag.
 */
package com.milavan.wireless.zbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.milavan.wireless.zbar.core.BarcodeScannerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

import me.dm7.barcodescanner.core.DisplayUtils;
import me.dm7.barcodescanner.zbar.BarcodeFormat;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class ZBarScannerView extends BarcodeScannerView {
    private static final String TAG = ZBarScannerView.class.getSimpleName();

    static {
        // Loads the iconv native library once per class load; a link failure is only printed, so
        // the class still loads.
        try {
            System.loadLibrary("iconv");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public interface ResultHandler {
        public void handleResult(Result rawResult);
    }

    private ImageScanner mScanner;
    private List<BarcodeFormat> mFormats;
    private ResultHandler mResultHandler;
    /**
     * Row limit in pixels for the scanned image; -1 means unset, so the full rotated height is
     * scanned.
     */
    private int mDataHeight = -1;
    private int lastResult = -1;
    private long lastScanTime = -1;
    private boolean canScan = true;
    private Vibrator vibrator;

    /**
     * Window in ms in which the same scan result does not vibrate again; each vibration itself
     * lasts 200 ms.
     */
    private static final int VIBRATOR_DURATION = 2000;

    public ZBarScannerView(Context context) {
        super(context);
        setupScanner();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public ZBarScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ZBarScannerView);

        mDataHeight = typedArray.getDimensionPixelSize(R.styleable.ZBarScannerView_cn_data_height, -1);
        typedArray.recycle();

        setupScanner();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void setFormats(List<BarcodeFormat> formats) {
        mFormats = formats;
        setupScanner();
    }

    public void startScan() {
        canScan = true;
    }

    public void stopScan() {
        canScan = false;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    public void removeResultHandler() {
        mResultHandler = null;
    }

    public Collection<BarcodeFormat> getFormats() {
        if(mFormats == null) {
            return BarcodeFormat.ALL_FORMATS;
        }
        return mFormats;
    }

    public void setupScanner() {
        mScanner = new ImageScanner();
        mScanner.setConfig(0, Config.X_DENSITY, 3);
        mScanner.setConfig(0, Config.Y_DENSITY, 3);

        // Symbol id 0 disables every symbology first; the loop then enables only the chosen
        // formats, or all when none were set.
        mScanner.setConfig(0, Config.ENABLE, 0);
        for(BarcodeFormat format : getFormats()) {
            mScanner.setConfig(format.getId(), Config.ENABLE, 1);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            handlePreviewFrame(data, camera);
        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Re-arms the one-shot callback in finally, so frames keep arriving after an exception
            // or while scanning is stopped.
            camera.setOneShotPreviewCallback(this);
        }
    }

    private void handlePreviewFrame(byte[] data, Camera camera) {
        if (!canScan) return;
        Camera.Size size = camera.getParameters().getPreviewSize();

        int width = size.width;
        int height = size.height;

        // Rotate the image so we always scan in portrait mode
        if(DisplayUtils.getScreenOrientation(getContext()) == 1) {
            // Rotates the width by height luminance plane 90 degrees clockwise: pixel (x,y) lands
            // in row x, column height-1-y. With width 4 and height 3, pixel (0,0) goes to index 2.
            // Bytes past width*height stay zero.
            byte[] rotatedData = new byte[data.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotatedData[x * height + height - y - 1] = data[x + y * width];
                }
            }
            data = rotatedData;
        } else {
            // Without rotation the dimensions are swapped, so the image row width passed below as
            // height equals the original preview width.
            width = size.height;
            height = size.width;
        }
        // Rows to scan default to the full image height; cn_data_height applies only when smaller,
        // e.g. 1280 rows become 400 with 400.
        int scanHeight = width;
        if(mDataHeight != -1 && mDataHeight < width) {
            scanHeight = mDataHeight;
        }
        // The exception is caught and printed in onPreviewFrame, so that frame is just skipped.
        if(scanHeight == 0) {
            throw new IllegalArgumentException("cn_data_height can not be 0dp.");
        }

        // Gives ZBar only the first scanHeight rows as a grayscale image, cropping the bottom of
        // the frame.
        Image barcode = new Image(height, scanHeight, "Y800");
        barcode.setData(data);

        int result = mScanner.scanImage(barcode);

        if (result != 0 && mResultHandler != null) {
            SymbolSet syms = mScanner.getResults();
            Result rawResult = new Result();
            // Takes the first symbol with non-empty data; if none has any, the handler still gets
            // a Result with null fields.
            for (Symbol sym : syms) {
                String symData = sym.getData();
                if (!TextUtils.isEmpty(symData)) {
                    rawResult.setContents(symData);
                    Log.d(TAG, "ScanResult: " +rawResult.getContents());
                    rawResult.setBarcodeFormat(BarcodeFormat.getFormatById(sym.getType()));
                    break;
                }
            }
            long current = System.currentTimeMillis();
            // Vibrates when scanImage's return value changed or over 2000 ms passed: value 1 at 0
            // ms vibrates, at 1500 ms does not, at 2600 ms does.
            if (result != lastResult || current - lastScanTime > VIBRATOR_DURATION) {
                vibrator.vibrate(200);
                lastResult = result;
                lastScanTime = current;
            }
            mResultHandler.handleResult(rawResult);
        }
    }

    /**
     * Takes effect from the next frame; -1 restores the full height, 0 makes frames throw.
     */
    public void setmDataHeight(int height) {
        mDataHeight = height;
    }

    /**
     * Writes data as a quality-100 JPEG into the aa folder on external storage, creating it first;
     * failures are printed, not thrown.
     */
    public void saveYuvImage(int mWidth,int mHeight,byte [] data,int format,String name){
        File pictureFile = new File(Environment.getExternalStorageDirectory(), "/aa/" + name);
        File pictureDir = pictureFile.getParentFile();
        if (!pictureDir.exists()) {
            boolean isSuccess = pictureDir.mkdirs();
            Log.i(TAG, "make dirs result: " + isSuccess +
                    "  path:" + pictureDir.getAbsolutePath());

        }
        Rect mRect = new Rect(0, 0, mWidth, mHeight);

        YuvImage yuvImage = new YuvImage(data, format, mWidth, mHeight, null);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(pictureFile);
            yuvImage.compressToJpeg(mRect, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i(TAG, "save to " + " preview.jpg");
    }
}

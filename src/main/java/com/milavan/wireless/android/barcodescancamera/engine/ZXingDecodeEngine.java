/*
 * Reads a barcode from the Y plane of one camera frame with ZXing's MultiFormatReader. decode
 * crops to the configured region, tries that crop, and on failure tries the same region in a copy
 * of the plane turned 90 degrees clockwise. It then drops empty, all-zero or too-short text before
 * wrapping the result. The reader's format hints are cached and rebuilt only when the scan mode or
 * the pre-process flag changes. The single reader is reset after every attempt, so calls on one
 * instance must not overlap.
 */
package com.milavan.wireless.android.barcodescancamera.engine;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.milavan.wireless.android.barcodescancamera.config.GlobalConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.milavan.wireless.android.barcodescancamera.statistic.CNStatisticInterface;
import com.milavan.wireless.android.barcodescancamera.utils.ZeroUtil;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes the luminance (Y) plane of a camera frame with the ZXing library. The region of interest
 * of the DecodeConfig is searched first as it is, then turned by 90 degrees, since a portrait
 * preview delivers landscape frames.
 */
public class ZXingDecodeEngine extends AbstractDecodeEngine {

    public static final String ENGINE_NAME = "ZXingDecodeEngine";

    /**
     * One shared reader; decodeWithState keeps the hints set by setHints between calls, which is
     * why applyHints can skip rebuilding them.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    /**
     * Mode and flag the current reader hints were built for; null at first, so the first decode
     * always builds hints.
     */
    private DecodeConfig.ScanCodeMode hintsMode;

    private boolean hintsTryHarder;

    public ZXingDecodeEngine() {
        this(null);
    }

    public ZXingDecodeEngine(CNStatisticInterface cnStatisticHelper) {
        super(cnStatisticHelper);
    }

    @Override
    public DecodeResult decode(byte[] data, int width, int height) {
        // Only the first width*height bytes, the luminance plane, are read; a shorter buffer or
        // non-positive size gives null rather than an exception in the luminance source.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        long start = System.currentTimeMillis();
        applyHints();
        int left = 0, top = 0, w = width, h = height;
        float[] roi = decodeConfig != null ? decodeConfig.getRoi() : null;
        // roi is fractions of the frame as left, top, right, bottom. For example {0.25, 0.25,
        // 0.75, 0.75} on 640x480 gives left 160, top 120, w = clamp(480, 161, 640) - 160 = 320 and
        // h = clamp(360, 121, 480) - 120 = 240. The clamps keep the crop inside the frame and at
        // least one pixel wide and high.
        if (roi != null && roi.length == 4 && roi[2] > roi[0] && roi[3] > roi[1]) {
            left = clamp((int) (roi[0] * width), 0, width - 1);
            top = clamp((int) (roi[1] * height), 0, height - 1);
            w = clamp((int) (roi[2] * width), left + 1, width) - left;
            h = clamp((int) (roi[3] * height), top + 1, height) - top;
        }
        Result result = decodeSource(new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false));
        if (result == null) {
            // With the same 640x480 frame and region, the turned frame is 480x640 and the crop
            // becomes left 480 - 120 - 240 = 120, top 160, width 240, height 320.
            byte[] rotated = rotate(data, width, height);
            // After turning, the frame is height wide and width high; the region turns with it.
            result = decodeSource(new PlanarYUVLuminanceSource(rotated, height, width,
                    height - top - h, left, h, w, false));
        }
        if (result == null || result.getText() == null || result.getText().length() == 0) {
            return null;
        }
        // All-zero text is rejected here before the length check, so it never reaches the
        // callback.
        if (ZeroUtil.isAllZero(result.getText())) {
            return null;
        }
        if (decodeConfig != null && decodeConfig.getMinLen() > 0 && result.getText().length() < decodeConfig.getMinLen()) {
            return null;
        }
        DecodeResult.BarcodeResult barcodeResult = new DecodeResult.BarcodeResult();
        barcodeResult.setBarcode(result.getText());
        barcodeResult.setType(result.getBarcodeFormat().name());
        DecodeResult.Performance performance = new DecodeResult.Performance();
        performance.setDecodeCostTime(System.currentTimeMillis() - start);
        DecodeResult decodeResult = new DecodeResult();
        decodeResult.setBarcodeResult(barcodeResult);
        decodeResult.setPerformance(performance);
        statistic(decodeResult);
        return decodeResult;
    }

    /**
     * ReaderException, which includes ZXing's not-found, checksum and format exceptions, becomes
     * null. reset in finally clears the reader's per-decode state even when decoding succeeds.
     */
    private Result decodeSource(PlanarYUVLuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /**
     * Rebuilds the reader hints only when the code families or the pre-processing flag changed.
     */
    private void applyHints() {
        // The DecodeConfig's mode takes priority, and the global mode applies only when no config
        // is set; a null mode means both one-dimensional and two-dimensional formats.
        DecodeConfig.ScanCodeMode mode = decodeConfig != null ? decodeConfig.getScanCodeMode() : GlobalConfig.scanCodeMode;
        if (mode == null) {
            mode = DecodeConfig.ScanCodeMode.ALL;
        }
        // TRY_HARDER makes ZXing search more thoroughly at a higher cost per frame; it is added
        // only when pre-processing is enabled.
        boolean tryHarder = decodeConfig != null && decodeConfig.isPreProcessEnable();
        if (mode == hintsMode && tryHarder == hintsTryHarder) {
            return;
        }
        List<BarcodeFormat> formats = new ArrayList<>();
        if (mode == DecodeConfig.ScanCodeMode.ONLY_ONED || mode == DecodeConfig.ScanCodeMode.ALL) {
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.CODABAR);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.ITF);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
        }
        if (mode == DecodeConfig.ScanCodeMode.ONLY_QR || mode == DecodeConfig.ScanCodeMode.ALL) {
            formats.add(BarcodeFormat.QR_CODE);
            formats.add(BarcodeFormat.DATA_MATRIX);
            formats.add(BarcodeFormat.PDF_417);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (tryHarder) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        reader.setHints(hints);
        hintsMode = mode;
        hintsTryHarder = tryHarder;
    }

    /**
     * Turns the Y plane clockwise by 90 degrees.
     */
    private static byte[] rotate(byte[] data, int width, int height) {
        // Pixel (x, y) goes to row x, column height-1-y of a frame height wide. On a 3x2 plane,
        // the top-left pixel (0,0) lands at index 1, the right end of the new first row.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[y * width + x];
            }
        }
        return rotated;
    }

    /**
     * Assumes min <= max; the callers pass bounds that keep this for any frame of at least one
     * pixel.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public String getEngineName() {
        return ENGINE_NAME;
    }
}

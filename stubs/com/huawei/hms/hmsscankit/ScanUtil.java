// Stand-in for the Huawei scan kit (com.huawei.hms.hmsscankit.ScanUtil): decodes the bitmap with the served ZXing core.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScanUtil {
    private static final Map<BarcodeFormat, Integer> TYPES = new LinkedHashMap<BarcodeFormat, Integer>();

    static {
        TYPES.put(BarcodeFormat.QR_CODE, HmsScan.QRCODE_SCAN_TYPE);
        TYPES.put(BarcodeFormat.AZTEC, HmsScan.AZTEC_SCAN_TYPE);
        TYPES.put(BarcodeFormat.DATA_MATRIX, HmsScan.DATAMATRIX_SCAN_TYPE);
        TYPES.put(BarcodeFormat.PDF_417, HmsScan.PDF417_SCAN_TYPE);
        TYPES.put(BarcodeFormat.CODE_39, HmsScan.CODE39_SCAN_TYPE);
        TYPES.put(BarcodeFormat.CODE_93, HmsScan.CODE93_SCAN_TYPE);
        TYPES.put(BarcodeFormat.CODE_128, HmsScan.CODE128_SCAN_TYPE);
        TYPES.put(BarcodeFormat.EAN_13, HmsScan.EAN13_SCAN_TYPE);
        TYPES.put(BarcodeFormat.EAN_8, HmsScan.EAN8_SCAN_TYPE);
        TYPES.put(BarcodeFormat.ITF, HmsScan.ITF14_SCAN_TYPE);
        TYPES.put(BarcodeFormat.UPC_A, HmsScan.UPCCODE_A_SCAN_TYPE);
        TYPES.put(BarcodeFormat.UPC_E, HmsScan.UPCCODE_E_SCAN_TYPE);
        TYPES.put(BarcodeFormat.CODABAR, HmsScan.CODABAR_SCAN_TYPE);
    }

    /** The codes found (at most one), or an empty array. */
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        if (bitmap == null) return new HmsScan[0];
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        for (Map.Entry<BarcodeFormat, Integer> e : TYPES.entrySet()) {
            if (options == null || options.scanTypes == HmsScan.ALL_SCAN_TYPE || (options.scanTypes & e.getValue()) != 0) {
                formats.add(e.getKey());
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result r = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            Integer type = TYPES.get(r.getBarcodeFormat());
            return new HmsScan[]{new HmsScan(r.getText(), type == null ? HmsScan.ALL_SCAN_TYPE : type)};
        } catch (Exception e) {
            return new HmsScan[0];
        }
    }
}

/*
 * Decodes a camera frame with the HMS scan kit. The NV21 bytes are wrapped in a YuvImage,
 * compressed to a JPEG at quality 100, decoded back into a Bitmap and passed to
 * ScanUtil.decodeWithBitmap. The barcode types to look for come from getSuitableWorkMode, which
 * prefers this engine's DecodeConfig, then GlobalConfig.scanCodeMode, then a default. The first
 * scan's original value becomes the barcode, convertType maps its HMS type to a CodeType string,
 * and a successful result is reported through statistic() before it is returned.
 */
package com.milavan.wireless.android.barcodescancamera.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;

import com.milavan.wireless.android.barcodescancamera.config.GlobalConfig;
import com.milavan.wireless.android.barcodescancamera.decode.CodeType;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.milavan.wireless.android.barcodescancamera.statistic.CNStatisticInterface;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.io.ByteArrayOutputStream;

public class HuaWeiDecodeEngine extends AbstractDecodeEngine {

    public static final String ENGINE_NAME = "HuaWeiDecodeEngine";

    private Context context;

    public HuaWeiDecodeEngine(Context context) {
        this(context, null);
    }

    public HuaWeiDecodeEngine(Context context, CNStatisticInterface cnStatisticHelper) {
        super(cnStatisticHelper);
        this.context = context;
    }

    @Override
    public DecodeResult decode(byte[] data, int width, int height) {

        // Timing starts before the JPEG round trip, so the reported cost includes image conversion
        // as well as the scan.
        long start = System.currentTimeMillis();
        //构建YuvImage
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The rect spans the full frame from 0,0 to width,height, so nothing is cropped before
        // scanning.
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, stream);  //将YuvImage压缩至流里面
        Bitmap bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.toByteArray().length);

        // 取出支持的模式
        int[] mode = getSuitableWorkMode();
        //Defines the decoding format.
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(mode[0], mode)
                .setPhotoMode(false)
                .create();
        //Obtains the detection result.
        HmsScan[] res = ScanUtil.decodeWithBitmap(context, bitmap, options);

        // A null or empty scan array returns null, and no statistic is reported.
        if (null == res || res.length <= 0) {
            return null;
        }
        // Only the first code found is used; any further entries are ignored.
        HmsScan scan = res[0];
        if (null == scan || TextUtils.isEmpty(scan.getOriginalValue())) {
            return null;
        }
        // Elapsed time is measured only on success, so failed scans produce no timing.
        long costTime = System.currentTimeMillis() - start;
        DecodeResult.BarcodeResult barcodeResult = new DecodeResult.BarcodeResult();
        barcodeResult.setBarcode(scan.getOriginalValue());
        barcodeResult.setType(convertType(scan.scanType));

        DecodeResult.Performance performance = new DecodeResult.Performance();
        performance.setDecodeCostTime(costTime);

        DecodeResult result = new DecodeResult();
        result.setBarcodeResult(barcodeResult);
        result.setPerformance(performance);
        statistic(result);

        return result;
    }

    @Override
    public String getEngineName() {
        return ENGINE_NAME;
    }

    /**
     * Compares the HMS type with each supported scan constant in turn and returns the matching
     * CodeType string. ITF14 maps to the generic ITF type, and any other value falls back to
     * CODE_TYPE_unknown.
     */
    private static String convertType(int type) {
        if(type == HmsScan.QRCODE_SCAN_TYPE) {
            return CodeType.CODE_TYPE_QR.type;
        }
        if(type == HmsScan.AZTEC_SCAN_TYPE) {
            return CodeType.CODE_TYPE_AZTEC.type;
        }
        if(type == HmsScan.DATAMATRIX_SCAN_TYPE) {
            return CodeType.CODE_TYPE_DATAMATRIX.type;
        }
        if(type == HmsScan.PDF417_SCAN_TYPE) {
            return CodeType.CODE_TYPE_PDF417.type;
        }
        if(type == HmsScan.CODE93_SCAN_TYPE) {
            return CodeType.CODE_TYPE_CODE93.type;
        }
        if(type == HmsScan.CODE39_SCAN_TYPE) {
            return CodeType.CODE_TYPE_CODE39.type;
        }
        if(type == HmsScan.CODE128_SCAN_TYPE) {
            return CodeType.CODE_TYPE_CODE128.type;
        }
        if(type == HmsScan.EAN13_SCAN_TYPE) {
            return CodeType.CODE_TYPE_EAN13.type;
        }
        if(type == HmsScan.EAN8_SCAN_TYPE) {
            return CodeType.CODE_TYPE_EAN8.type;
        }
        if(type == HmsScan.ITF14_SCAN_TYPE) {
            return CodeType.CODE_TYPE_ITF.type;
        }
        if(type == HmsScan.UPCCODE_A_SCAN_TYPE) {
            return CodeType.CODE_TYPE_UPCA.type;
        }
        if(type == HmsScan.UPCCODE_E_SCAN_TYPE) {
            return CodeType.CODE_TYPE_UPCE.type;
        }
        if(type == HmsScan.CODABAR_SCAN_TYPE) {
            return CodeType.CODE_TYPE_CODABAR.type;
        }
        return CodeType.CODE_TYPE_unknown.type;
    }

    /**
     * 从各种渠道获取合适的WorkMode DecodeConfig> Global> DEFAULT
     */
    private int[] getSuitableWorkMode() {
        // Once decodeConfig is set, GlobalConfig is never read, even if the config's own scan mode
        // is null, because calcWorkMode always returns an array.
        int[] mode = getWorkModeFromDecodeConfig();
        if (mode != null) return mode;

        mode = getWorkModeFromGlobalConfig();
        if (mode != null) return mode;
        // 使用默认
        return new int[] {0};
    }

    private int[] getWorkModeFromDecodeConfig() {
        if (decodeConfig == null) return null;
        return calcWorkMode(decodeConfig.getScanCodeMode());
    }

    private int[] getWorkModeFromGlobalConfig() {
        // The static field is read on every decode, so changing it affects the next frame of any
        // engine that has no DecodeConfig.
        if (GlobalConfig.scanCodeMode == null) return null;
        return calcWorkMode(GlobalConfig.scanCodeMode);
    }

    /**
     * The first array element is passed to setHmsScanTypes as its leading type and the whole array
     * as the rest, so every array returned here must be non-empty. ONLY_ONED gives the nine
     * one-dimensional types and ONLY_QR the four two-dimensional ones. ALL, null and unmatched
     * modes share the same {0} array as the default.
     */
    private int[] calcWorkMode(DecodeConfig.ScanCodeMode scanCodeMode) {
        if (DecodeConfig.ScanCodeMode.ONLY_ONED == scanCodeMode) {
            // 华为一维码的范围
            return new int[] {HmsScan.CODE128_SCAN_TYPE, HmsScan.CODE39_SCAN_TYPE, HmsScan.CODE93_SCAN_TYPE, HmsScan.EAN13_SCAN_TYPE, HmsScan.EAN8_SCAN_TYPE, HmsScan.ITF14_SCAN_TYPE, HmsScan.UPCCODE_A_SCAN_TYPE, HmsScan.UPCCODE_E_SCAN_TYPE, HmsScan.CODABAR_SCAN_TYPE};
        } else if (DecodeConfig.ScanCodeMode.ONLY_QR == scanCodeMode) {
            // 华为二维码的范围
            return new int[] {HmsScan.QRCODE_SCAN_TYPE, HmsScan.AZTEC_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE, HmsScan.PDF417_SCAN_TYPE};
        } else if (DecodeConfig.ScanCodeMode.ALL == scanCodeMode) {
            return new int[] {0};
        } else {
            // 走默认匹配
            return new int[] {0};
        }
    }
}

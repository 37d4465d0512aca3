/*
 * Decodes frames with the Alipay ScanSDK singleton, which is set up lazily on the first decode
 * call. init configures the SDK with OCR and a 720P profile, turns on multi-code and benchmark
 * mode, and then sets the SDK's minimum code length through reflection. decode picks a WorkMode
 * (DecodeConfig, then GlobalConfig, then ALL_ONED_FIRST) and runs qrcodeDecodeV2 at HIGH
 * sensitivity. It turns the first valid, non-empty, not-all-zero result into a DecodeResult and
 * reports it through statistic().
 */
package com.milavan.wireless.android.barcodescancamera.engine;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.mapp.innerscansdk.ScanSDK;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.streammedia.qr.QrDecodeResult;
import com.alipay.streammedia.qr.QrNativeException;
import com.alipay.streammedia.qr.TBarResult;
import com.milavan.wireless.android.barcodescancamera.config.GlobalConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.milavan.wireless.android.barcodescancamera.statistic.CNStatisticInterface;
import com.milavan.wireless.android.barcodescancamera.utils.ZeroUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 处理蚂蚁扫码
 */
public class MaYiDecodeEngine extends AbstractDecodeEngine {

    public static final String ENGINE_NAME = "MaYiDecodeEngine";

    private Context context;
    /**
     * Set to true after the first init attempt whether or not that attempt succeeded, so a failed
     * init is never retried.
     */
    private boolean init = false;

    public MaYiDecodeEngine(Context context, CNStatisticInterface cnStatisticHelper) {
        super(cnStatisticHelper);
        this.context = context;
    }

    public MaYiDecodeEngine(Context context) {
        this(context, null);
    }

    /**
     * width and height are not used here. Checked exceptions are printed and swallowed, so decode
     * goes on with whatever state the SDK reached.
     */
    public void init(int width, int height) {
        try {
            ScanSDK.getInstance().initializeWithOCR(context.getApplicationContext(), ScanSDK.Profile.Profile_Milavan_720P,
                    new ScanSDK.OCRSetting(90));
            ScanSDK.getInstance().setMultiCodeOn(true);
            // 开启基准测试模式
            ScanSDK.getInstance().turnOnQrBenchmarkMode();
            // Runs after the SDK setup calls and reads decodeConfig at this moment, so a config
            // set after the first decode no longer changes the filter length.
            reflectScanSDKFilterLength();
        } catch (QrNativeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DecodeResult decode(byte[] data, int width, int height) {
        if (!init) {
            init(width, height);
            init = true;
        }

        // Timing covers mode selection and the SDK call, and it is recorded only for successful
        // results.
        long start = System.currentTimeMillis();
        // 取出支持的模式
        QRNativeEngineApi.WorkMode workMode = getSuitableWorkMode();
        QRNativeEngineApi.SensitivityLevel sensitivityLevel = QRNativeEngineApi.SensitivityLevel.HIGH;
        QrDecodeResult result = ScanSDK.getInstance().qrcodeDecodeV2(data, width, height, workMode, sensitivityLevel);
        if (result != null && result.resultIsValid()) {
            List<TBarResult> qrResult = result.getQrResult();
            // Only the first code is kept, even though multi-code mode is on.
            if (qrResult != null && qrResult.size() > 0) {
                TBarResult tBarResult = qrResult.get(0);
                // Content that is null, empty or all zeros according to ZeroUtil.isAllZero yields
                // null, and no statistic is reported.
                if (tBarResult != null && !TextUtils.isEmpty(tBarResult.content)) {
                    // 全为0的结果视为无效
                    if (ZeroUtil.isAllZero(tBarResult.content)) return null;
                    long costTime = System.currentTimeMillis() - start;
                    DecodeResult.BarcodeResult barcodeResult = new DecodeResult.BarcodeResult();
                    barcodeResult.setBarcode(tBarResult.content);
                    // The type string comes from the SDK's own transType mapping.
                    barcodeResult.setType(QrDecodeResult.transType(tBarResult.type));

                    DecodeResult.Performance performance = new DecodeResult.Performance();
                    performance.setDecodeCostTime(costTime);

                    DecodeResult decodeResult = new DecodeResult();
                    decodeResult.setBarcodeResult(barcodeResult);
                    decodeResult.setPerformance(performance);
                    statistic(decodeResult);
                    return decodeResult;
                }
            }
            // Reached when the result list is null or empty, or when its first entry has no
            // content.
            return null;
        } else {
            return null;
        }
    }

    /**
     * The default minimum length is 4. A DecodeConfig minLen above zero replaces it, while zero, a
     * negative value or no config keeps 4; for example, minLen 8 gives 8 and minLen 0 gives 4. The
     * value is written into the private DEFAULT_FILTER_CODE_LENGTH field of the ScanSDK instance,
     * and if that field is missing or inaccessible the error is printed and the SDK keeps its own
     * value.
     */
    private void reflectScanSDKFilterLength() {
        int length = 4;
        try {
            Field field;
            if (decodeConfig != null && decodeConfig.getMinLen() > 0) {
                length = decodeConfig.getMinLen();
            }
            ScanSDK instance = ScanSDK.getInstance();
            field = ScanSDK.class.getDeclaredField("DEFAULT_FILTER_CODE_LENGTH");
            field.setAccessible(true);
            field.set(instance, length);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从各种渠道获取合适的WorkMode DecodeConfig> Global> DEFAULT
     */
    private QRNativeEngineApi.WorkMode getSuitableWorkMode() {
        // A set DecodeConfig always decides the mode, because calcWorkMode never returns null.
        QRNativeEngineApi.WorkMode workMode = getWorkModeFromDecodeConfig();
        if (workMode != null) return workMode;

        workMode = getWorkModeFromGlobalConfig();
        if (workMode != null) return workMode;
        // 使用默认
        return QRNativeEngineApi.WorkMode.ALL_ONED_FIRST;
    }

    private QRNativeEngineApi.WorkMode getWorkModeFromDecodeConfig() {
        if (decodeConfig == null) return null;
        return calcWorkMode(decodeConfig.getScanCodeMode());
    }

    private QRNativeEngineApi.WorkMode getWorkModeFromGlobalConfig() {
        if (GlobalConfig.scanCodeMode == null) return null;
        return calcWorkMode(GlobalConfig.scanCodeMode);
    }

    /**
     * ONLY_ONED maps to ONED and ONLY_QR to QR; ALL, null or any other mode maps to
     * ALL_ONED_FIRST.
     */
    private QRNativeEngineApi.WorkMode calcWorkMode(DecodeConfig.ScanCodeMode scanCodeMode) {
        if (DecodeConfig.ScanCodeMode.ONLY_ONED == scanCodeMode) {
            return QRNativeEngineApi.WorkMode.ONED;
        } else if (DecodeConfig.ScanCodeMode.ONLY_QR == scanCodeMode) {
            return QRNativeEngineApi.WorkMode.QR;
        } else if (DecodeConfig.ScanCodeMode.ALL == scanCodeMode) {
            return QRNativeEngineApi.WorkMode.ALL_ONED_FIRST;
        } else {
            // 走默认匹配
            return QRNativeEngineApi.WorkMode.ALL_ONED_FIRST;
        }
    }

    @Override
    public String getEngineName() {
        return ENGINE_NAME;
    }
}

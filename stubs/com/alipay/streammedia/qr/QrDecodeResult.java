/** Stand-in for the Alipay scan engine's QrDecodeResult (com.alipay.streammedia.qr): what one native decode gives back (the codes read, the engine's statistics and the sensitivity filter flag); only the members the code calls. */
package com.alipay.streammedia.qr;

import java.util.ArrayList;
import java.util.List;

public class QrDecodeResult {

    /** Statistics of the QR codes in a frame. */
    public static class QrExtraInfo {
        public List<QrExtraItemInfo> items = new ArrayList<>();
        public int detectedNum;
        public int decodedNum;
    }

    /** Statistics of the bar codes in a frame. */
    public static class OnedExtraInfo {
        public List<OnedExtraItemInfo> items = new ArrayList<>();
        public int detectedNum;
        public int decodedNum;
    }

    public int qrMode;
    public int detectedStatus;
    public boolean isRecognized;
    public long totalTime;
    public long xnnTime;
    public boolean isSensitivityFilter;
    public int sensitivityLevel;
    public long qrDetectToDecodeCostTime;
    public long qrMotionToDetectCostTime;
    public int qrDetectToDecodeCostFrames;
    public int qrMotionToDetectCostFrames;
    public QrExtraInfo qrExtraInfo = new QrExtraInfo();
    public OnedExtraInfo onedExtraInfo = new OnedExtraInfo();
    private final List<TBarResult> qrResult = new ArrayList<>();

    public boolean isSensitivityFilter() {
        return isSensitivityFilter;
    }

    public List<TBarResult> getQrResult() {
        return qrResult;
    }

    /** A code was read and the sensitivity filter did not drop it. */
    public boolean resultIsValid() {
        return !qrResult.isEmpty() && !isSensitivityFilter;
    }

    /** Name of an engine code type (the ONED_* and TWOD_QRCODE bits of ScanSDK). */
    public static String transType(int type) {
        switch (type) {
            case 1:
                return "EAN_13";
            case 1 << 1:
                return "EAN_8";
            case 1 << 2:
                return "UPC_A";
            case 1 << 3:
                return "UPC_E";
            case 1 << 4:
                return "CODE_39";
            case 1 << 5:
                return "CODE_128";
            case 1 << 8:
                return "CODE_93";
            case 1 << 17:
                return "QR_CODE";
            default:
                return "unknown";
        }
    }
}

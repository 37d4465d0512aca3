/*
 * Wraps the CNBarcodeSDK decoder. The constructor initialises the SDK with the given context.
 * decode passes the whole frame, its length, its size and a fixed argument of 2 to processData,
 * and wraps any non-empty string it returns in a timed DecodeResult that is reported through
 * statistic().
 */
package com.milavan.wireless.android.barcodescancamera.engine;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.barcode.CNBarcodeSDK;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.milavan.wireless.android.barcodescancamera.statistic.CNStatisticInterface;

public class MilaVanDecodeEngine extends AbstractDecodeEngine {

    public static final String ENGINE_NAME = "MilaVanDecodeEngine";

    public MilaVanDecodeEngine(Context context) {
        this(context, null);
    }

    public MilaVanDecodeEngine(Context context, CNStatisticInterface cnStatisticHelper) {
        super(cnStatisticHelper);
        // The SDK init runs once per engine instance, including each instance a DualDecodeEngine
        // creates.
        CNBarcodeSDK.init(context);
    }

    @Override
    public DecodeResult decode(byte[] data, int width, int height) {
        long beginTime = System.currentTimeMillis() ;
        // data must be non-null, because its length is read for the SDK call.
        String barcode = CNBarcodeSDK.processData(data, data.length, width, height, 2);
        if (TextUtils.isEmpty(barcode)) {
            // An empty or null string returns null without reporting a statistic.
            return null;
        } else {
            long costTime = System.currentTimeMillis() - beginTime;
            DecodeResult.BarcodeResult barcodeResult = new DecodeResult.BarcodeResult();
            barcodeResult.setBarcode(barcode);
            // The type is always recorded as CODE128, because processData returns only the text.
            barcodeResult.setType("CODE128");

            DecodeResult.Performance performance = new DecodeResult.Performance();
            performance.setDecodeCostTime(costTime);

            DecodeResult result = new DecodeResult();
            result.setBarcodeResult(barcodeResult);
            result.setPerformance(performance);
            statistic(result);
            return result;
        }
    }

    @Override
    public String getEngineName() {
        return ENGINE_NAME;
    }
}

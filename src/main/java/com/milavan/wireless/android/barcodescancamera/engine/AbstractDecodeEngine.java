/*
 * Base for the decode engines. It holds the config passed to setDecodeConfig and an optional
 * statistic helper, and gives subclasses statistic(), which turns a finished DecodeResult into a
 * key/value map and reports it through the helper. Subclasses supply decode() and getEngineName(),
 * and they call statistic() themselves once a decode succeeds.
 */
package com.milavan.wireless.android.barcodescancamera.engine;

import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.milavan.wireless.android.barcodescancamera.statistic.CNStatisticInterface;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractDecodeEngine implements DecodeEngine {

    /**
     * Null until setDecodeConfig is called, so subclasses must handle a missing config.
     */
    protected DecodeConfig decodeConfig;

    protected CNStatisticInterface cnStatisticHelper;


    public AbstractDecodeEngine(CNStatisticInterface cnStatisticHelper) {
        this.cnStatisticHelper = cnStatisticHelper;
    }

    /**
     * 原则上每个引擎实现的时候需要判定
     */
    protected void statistic(DecodeResult result) {
        // Nothing is reported unless the result, its performance and its barcode result are all
        // present and a helper was given.
        if (result == null || result.getPerformance()  == null || result.getBarcodeResult() == null) {
            return;
        }
        if (cnStatisticHelper == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // A null engine name is reported as "unknow".
        params.put("barcode_engine_name", getEngineName() == null ? "unknow" : getEngineName());
        params.put("barcode_engine_time", String.valueOf(result.getPerformance().getDecodeCostTime()));
        params.put("barcode_type", result.getBarcodeResult().getType());
        params.put("barcode_content", result.getBarcodeResult().getBarcode());

        // Helper properties are added after the built-in keys, so a helper key with the same name
        // as a built-in one overwrites that value.
        Map<String, String> extParams = cnStatisticHelper.collectCustomProperties();
        if (extParams != null && !extParams.isEmpty()) {
            params.putAll(extParams);
        }

        cnStatisticHelper.customHit("CNBarcodeEngine", "barcode_engine_parse", params);
    }

    public abstract String getEngineName();

    @Override
    public void setDecodeConfig(DecodeConfig decodeConfig) {
        this.decodeConfig = decodeConfig;
    }
}

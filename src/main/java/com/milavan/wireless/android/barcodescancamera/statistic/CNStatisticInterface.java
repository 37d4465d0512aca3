package com.milavan.wireless.android.barcodescancamera.statistic;

import java.util.Map;

/**
 * Tracking hook of the barcode engines.
 */
public interface CNStatisticInterface {

    void customHit(String pageName, String eventName, Map<String, String> properties);

    Map<String, String> collectCustomProperties();
}

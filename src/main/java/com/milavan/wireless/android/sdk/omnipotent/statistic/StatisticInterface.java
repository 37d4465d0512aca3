package com.milavan.wireless.android.sdk.omnipotent.statistic;

import java.util.Map;

/**
 * Tracking hook of the scan components: one hit per scan, plus properties the host adds to each.
 */
public interface StatisticInterface {

    void customHit(String pageName, String eventName, Map<String, String> properties);

    Map<String, String> collectCustomProperties();
}

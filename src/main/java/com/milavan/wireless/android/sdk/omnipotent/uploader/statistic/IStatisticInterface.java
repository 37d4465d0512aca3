package com.milavan.wireless.android.sdk.omnipotent.uploader.statistic;

import java.util.Map;

/**
 * Tracking hook of the uploader: one event per upload outcome.
 */
public interface IStatisticInterface {

    void customHit(String eventName, Map<String, String> properties);
}

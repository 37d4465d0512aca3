/*
 * Callback that sends one statistics hit and supplies extra properties to merge into each hit.
 */
package com.milavan.wireless.sdk.laser.statistic;

import java.util.Map;

public interface StatisticInterface {

    void customHit(String pageName, String arg, Map<String, String> map);

    Map<String, String> collectCustomProperties();
}

package com.milavan.wireless.cdss;

/**
 * Told that a topic changed. Updates arriving within refreshTime() milliseconds of each other are
 * reported once, at the end of that window.
 */
public interface DataUpdateRefreshListener {

    void onRefresh();

    int refreshTime();
}

package com.milavan.wireless.cdss;

/** Outcome of the sync's own steps (init, data, upward), for the app's monitoring. */
public interface MonitorListener {

    void onSuccess(String name);

    void onFailed(String name, String code, String errorMsg);
}

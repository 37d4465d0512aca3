package com.milavan.wireless.android.sdk.omnipotent;

/**
 * Callbacks of the scan component in use. Results may arrive off the UI thread.
 */
public interface IOmnipotentScanCallback {

    void onScanResult(OmnipotentScanResult result);

    void onScanStartFail(String reason);

    /**
     * @param extraData the name of the component that started
     */
    void onScanStartSuccess(String extraData);
}

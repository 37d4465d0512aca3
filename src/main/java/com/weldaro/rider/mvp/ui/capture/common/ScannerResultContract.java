/*
 * Base for scan-result handlers: setIntentData forwards the intent to onIntentReady, and
 * handleResult receives each scanned result.
 */
package com.weldaro.rider.mvp.ui.capture.common;

import android.content.Intent;

import com.weldaro.rider.model.ScannerResult;

public abstract class ScannerResultContract {
    public abstract void onIntentReady(Intent intent);
    public abstract void handleResult(ScannerResult result);
    public void setIntentData(Intent intent) {
        onIntentReady(intent);
    }
}

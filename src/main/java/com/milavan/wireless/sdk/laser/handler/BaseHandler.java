/*
 * Holds the state shared by the scanner handlers: the enable and auto-focus flags and the current
 * callback, which subclasses set in handle and clear in unHandle. scanFinish is their single exit
 * for results.
 */
package com.milavan.wireless.sdk.laser.handler;

import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.LaserScanResult;

/**
 * Keeps the callback set by handle and drops results while disabled or after unHandle.
 */
public abstract class BaseHandler implements IHandler {

    protected volatile LaserScanCallback outCallback;

    protected volatile boolean enable = true;

    protected boolean autoSeizeFocus = true;

    @Override
    public void enable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public void setAutoSeizeFocus(boolean autoSeizeFocus) {
        this.autoSeizeFocus = autoSeizeFocus;
    }

    public void scanFinish(LaserScanResult result) {
        // Reads the volatile field once, so a concurrent unHandle cannot null it between the check
        // and the call.
        LaserScanCallback callback = outCallback;
        if (!enable || callback == null || result == null) {
            return;
        }
        callback.scanFinish(result);
    }
}

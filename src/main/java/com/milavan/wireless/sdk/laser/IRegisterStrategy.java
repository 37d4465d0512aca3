/*
 * Contract for a scan-delivery strategy: attach with or without a view, detach, and toggle
 * enabling and auto focus.
 */
package com.milavan.wireless.sdk.laser;

import android.view.View;

public interface IRegisterStrategy {
    void register(View view,LaserScanCallback callback);
    void register(LaserScanCallback callback);
    void unregister();
    void enable(boolean enable);
    void setAutoSeizeFocus(boolean autoFocus);
}

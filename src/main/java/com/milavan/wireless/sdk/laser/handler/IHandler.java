package com.milavan.wireless.sdk.laser.handler;

import android.content.Context;

import com.milavan.wireless.sdk.laser.LaserScanCallback;

/**
 * A source of scanner results for one kind of device: handle starts listening and sends results to
 * the callback, unHandle stops.
 */
public interface IHandler {

    void handle(Context context, LaserScanCallback callback);

    void unHandle(Context context, LaserScanCallback callback);

    void enable(boolean enable);

    void setAutoSeizeFocus(boolean autoSeizeFocus);
}

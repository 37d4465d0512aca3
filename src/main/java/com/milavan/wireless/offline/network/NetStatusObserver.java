/*
 * Receives each refreshed network status pushed by NetMonitor.
 */
package com.milavan.wireless.offline.network;

public interface NetStatusObserver {
    void onNetStatusChange(NetStatusModel netStatus);
}

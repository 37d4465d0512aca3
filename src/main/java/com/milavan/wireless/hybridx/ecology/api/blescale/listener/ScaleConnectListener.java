/*
 * Callback for a scale's connect outcome and its later disconnection.
 */
package com.milavan.wireless.hybridx.ecology.api.blescale.listener;

public interface ScaleConnectListener {
    public void onConnect(boolean isSuccess);
    public void onDisConnect();
}

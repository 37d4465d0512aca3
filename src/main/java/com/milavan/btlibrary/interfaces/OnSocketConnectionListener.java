package com.milavan.btlibrary.interfaces;

/**
 * Progress of PrinterManager.connectSocket: pairing started, connected, or failed.
 */
public interface OnSocketConnectionListener {
    void onBonding();

    void onSuccess();

    void onFail();
}

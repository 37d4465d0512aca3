/*
 * Implements every BondStateChangedListener callback as a no-op, so a subclass overrides only the
 * events it needs.
 */
package com.milavan.wireless.bluetooth;

public class OnBondStateChangedListenerAdapter implements BluetoothHelper.BondStateChangedListener {
    @Override
    public void onStateOff() {

    }

    @Override
    public void onStateOn() {

    }

    @Override
    public void onConnectionStateChangedToConnected(String printerName) {

    }

    @Override
    public void onConnectionStateChangedToDisconnected() {

    }

    @Override
    public void onACLConnected(String printerName) {

    }
}

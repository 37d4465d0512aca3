/*
 * Declares what a Bluetooth scanner manager offers: switch and Bluetooth state checks, opening and
 * closing, connecting to a device with success and failure callbacks, listing bonded devices, a
 * main-thread Handler and HPRTHelper access.
 */
package com.weldaro.rider.mvp.ui.capture.hanyin;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.example.bluetooth.prt.HPRTHelper;

import java.util.LinkedList;

public interface IHanyinScannerManager {
    boolean isSwitchOpen();

    void open();

    void close();

    boolean isBluetoothOpen();

    void startConnect(BluetoothDevice device);

    void setPattern();

    LinkedList<BluetoothDevice> getBindedDevices();

    Handler getMainHandler();

    void onConnectFailed();

    void onConnectSuccess();

    void listen();

    void showHanyinDevices(LinkedList<BluetoothDevice> devices);

    void setGattSuccess();

    HPRTHelper getHprtHelper();

    String byteASCIIstr(byte[] bytes);
}

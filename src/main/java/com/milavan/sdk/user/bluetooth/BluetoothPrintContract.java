package com.milavan.sdk.user.bluetooth;

import android.app.Activity;

import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;
import com.milavan.wireless.bluetooth.PrintModel;

/** Printing over Bluetooth: the presenter enables, connects and prints; the view shows each state. */
public interface BluetoothPrintContract {

    interface View extends BaseView<Presenter> {
        Activity getActivity();

        void initState();

        void setCurrentDeviceName(String deviceName);

        void onCurrentDeviceIsNotPrinter();

        void hideCurrentDeviceIsNotPrinterTip();

        void onConnecting();

        void onConnectSuccess();

        void onPrinting();

        void onPrintSuccess();

        /** message null: the failure is already shown by the state. */
        void onPrintFailed(String message);

        void hidePrintFailedTip();
    }

    interface Presenter extends BasePresenter {
        void connectOnStartIfNeed();

        void openSetting();

        boolean isCanPrint();

        boolean isAdapterEnabled();

        void connect();

        void print(PrintModel model);

        void stop();
    }
}

package com.milavan.sdk.user.bluetooth;

/** Printing an electronic waybill: its data is asked for once, then printed over Bluetooth. */
public interface DigitalMailContract {

    interface View extends BluetoothPrintContract.View {
        void onRequesting();

        /** error null when the waybill data came. */
        void onRequestDone(String error);
    }

    interface Presenter extends BluetoothPrintContract.Presenter {
        void requestIfNeedAndPrint(String waybillCode, String uid);
    }
}

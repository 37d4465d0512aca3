/*
 * Drives a Bluetooth print screen. It turns the adapter on when needed, connects to a device
 * asynchronously and prints PrintModel data, reporting each stage back to the view. All Bluetooth
 * work goes through one BluetoothHelper built from the view's activity. The shouldConnect flag
 * links openSetting and connectConnectOnStartIfNeed, so coming back from the system settings page
 * triggers one connection attempt. start sets the bond listener that keeps the current device name
 * and the not-printer tip up to date.
 */
package com.milavan.sdk.user.bluetooth;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.user.R;
import com.milavan.wireless.bluetooth.BluetoothHelper;
import com.milavan.wireless.bluetooth.OnBondStateChangedListenerAdapter;
import com.milavan.wireless.bluetooth.OnConnectDeviceListener;
import com.milavan.wireless.bluetooth.OnPrintFinishedListener;
import com.milavan.wireless.bluetooth.PrintModel;

public class BluetoothPrintPresenter implements BluetoothPrintContract.Presenter {
    public static final int REQUEST_OPEN_BLUETOOTH = 1314;
    public static final String TAG = BluetoothPrintPresenter.class.getSimpleName();
    protected BluetoothHelper helper;
    private BluetoothPrintContract.View view;
    /**
     * Set by openSetting and cleared by connectOnStartIfNeed, so one trip to the settings page
     * gives at most one automatic connect.
     */
    private boolean shouldConnect;

    public BluetoothPrintPresenter(BluetoothPrintContract.View view) {
        this.view = view;
        helper = new BluetoothHelper(view.getActivity());
        // Registers itself with the view so the view can call back into this presenter.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        initBluetoothAdapter();

        //init view by state
        view.initState();


        //when acl is connected , update ui
        helper.setBondStateChangedListener(new OnBondStateChangedListenerAdapter() {


            @Override
            public void onACLConnected(String deviceName) {
                super.onACLConnected(deviceName);
                view.setCurrentDeviceName(deviceName);
                // isPrinterConnected decides, by device name, whether the newly linked device is a
                // printer. A non-printer shows the tip and a printer hides it.
                if (!helper.isPrinterConnected(deviceName)){
                    view.onCurrentDeviceIsNotPrinter();
                }else {
                    view.hideCurrentDeviceIsNotPrinterTip();
                }

            }

        });
    }



    private void initBluetoothAdapter() {
        if (!helper.isAdapterEnabled()){
            // Only asks the user to turn Bluetooth on, with the request code tagging the activity
            // result. Nothing waits for the answer, so callers carry on at once.
            helper.enableBluetooth(view.getActivity(),REQUEST_OPEN_BLUETOOTH);
        }
    }


    @Override
    public void connectOnStartIfNeed(){
        if (shouldConnect){
            connect();
            // Cleared just after the async connect starts. If that attempt later ends in a pairing
            // failure, openSetting sets the flag again, so the next call retries.
            shouldConnect = false;
        }
    }


    @Override
    public void openSetting()  {
        shouldConnect = true;
        helper.openBluetoothSetting();
    }




    @Override
    public boolean isCanPrint() {
        return helper.isCanPrint();
    }

    @Override
    public boolean isAdapterEnabled() {
        return helper.isAdapterEnabled();
    }

    @Override
    public void connect() {
        // With the adapter off, this only asks to enable it and makes no connection, so connect
        // has to be called again.
        if (!helper.isAdapterEnabled()){
            initBluetoothAdapter();
        }else {

            view.onConnecting();
            helper.connectDeviceAsync(new OnConnectDeviceListener() {
                @Override
                public void onConnectFinished(int result) {
                    Log.v(TAG,"onConnectFinished: "+result);
                    // 3 is the only result treated as connected. 1 is treated as a pairing failure
                    // and reopens the settings page, and any other value just resets the view.
                    if (result == 3){
                        view.onConnectSuccess();

                    }else if (result == 1){
                        //配对失败 需要重新打开配对页面
                        Toasts.showLongX3(R.string.cn_bluetooth_adapter_pair_failed);
                        openSetting();
                        //set to init state
                        view.initState();

                    }else {
                        //set to init state
                        view.initState();

                    }

                }
            });
        }
    }

    @Override
    public void print(PrintModel model) {
        if (!helper.isAdapterEnabled()){
            initBluetoothAdapter();
            view.onPrintFailed(view.getActivity().getString(R.string.cn_bluetooth_adapter_pair_failed));

        }else {

            //hide last failed tip
            view.hidePrintFailedTip();

            view.onPrinting();
            helper.printModelAsync(model, new OnPrintFinishedListener() {
                @Override
                public void onPrintFinished(int result) {
                    // Any positive result counts as printed, and -1 and -2 are the failures
                    // handled. A result of 0, or one below -2, reaches no branch, so the view gets
                    // no callback.
                    if (result > 0){
                        //success
                        view.onPrintSuccess();
                    }else if (result == -1){
                        //failed
                        //just update;
                        view.onPrintFailed(null);
                    }else if (result == -2){
                        //failed
                        view.onPrintFailed("打印机缺纸");
                    }
                }
            });
        }
    }


    @Override
    public void stop() {
        helper.stop();
    }

}

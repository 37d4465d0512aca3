/*
 * Drives Bluetooth label printing for one Activity: scanning through BluetoothHelper, connecting
 * and disconnecting through the printer factory chosen in BluetoothPrinterManager, and printing. A
 * print first asks the server for content with CommonPrinterParam, then hands the returned XML and
 * orientation to PrintHelper. Results from the printer layer are posted to the main thread. print
 * needs a prior successful connectPrinter, tracked in isConnected, while printWithSocket uses a
 * socket the caller already holds and resets the printer socket after each job.
 */
package com.milavan.sdk.cnbluetoothprinter;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bluetoothprotocol.AbstractPrinterFactory;
import com.milavan.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import workflow.a.g;
import workflow.j;

public class CNCCommonPrinterHelper {

    /**
     * Created once with the first Activity passed; later getInstance calls ignore their argument.
     */
    private static CNCCommonPrinterHelper instance;
    private Handler mHandler;
    /**
     * Held weakly; once the Activity is collected, the scan, connect and socket-print methods
     * return without doing anything or calling back.
     */
    private WeakReference<Activity> context;

    /**
     * Set true only after a connect succeeds and false in disconnect; print and disconnect throw
     * IllegalStateException while it is false.
     */
    private AtomicBoolean isConnected = new AtomicBoolean(false);
    private CNCCommonPrinterHelper(Activity context){
        this.context = new WeakReference<>(context);
        mHandler = new Handler(Looper.getMainLooper());
    }


    public static synchronized CNCCommonPrinterHelper getInstance(Activity context) {
        if (instance == null) {
            instance = new CNCCommonPrinterHelper(context);
        }
        return instance;
    }

    /**
     * The listener is registered first so it is in place when the scan begins.
     */
    public void startScan(BluetoothHelper.DeviceAddedListener listener){
        Activity activity = context.get();
        if (activity != null) {
            BluetoothHelper bluetoothHelper = BluetoothHelper.getInstance(activity);
            bluetoothHelper.setDeviceAddedListener(listener);
            bluetoothHelper.scanDevice();
        }
    }

    public void stopScan(){
        Activity activity = context.get();
        if (activity != null) {
            BluetoothHelper bluetoothHelper = BluetoothHelper.getInstance(activity);
            bluetoothHelper.stopScan();
        }
    }

    public void connectPrinter(String deviceAddress,final String printerType,final CNCBluetoothCentralManagerProtocol.ConnectCallback callback){
        if (TextUtils.isEmpty(deviceAddress)){
            throw new IllegalArgumentException("bluetooth device address can not be empty");
        }
        Activity activity = context.get();
        if (activity != null) {
            BluetoothHelper bluetoothHelper = BluetoothHelper.getInstance(activity);
            bluetoothHelper.stopScan();
            // Connecting again to the address already connected returns with no callback. A
            // different address first drops the current link, but only when isConnected is true,
            // since disconnect throws otherwise.
            String connectedAddress = BluetoothPrinterManager.getInstance().getConnectedDevice().getString("address");
            if (!TextUtils.isEmpty(connectedAddress)) {
                if (connectedAddress.equals(deviceAddress)) {
                    return;
                }
                if (isConnected.get()) {
                    disconnect();
                }
            }
            // An unregistered printer type fails through the callback on the caller's thread, not
            // the main thread.
            if (BluetoothPrinterManager.getInstance().getPrinter(printerType) == null) {
                callback.onConnectFail(activity.getString(R.string.not_support_device));
                return;
            }
            // The factory must be selected first, as getSelectedPrinterFactory returns the one
            // chosen here.
            BluetoothPrinterManager.getInstance().selectPrinterFactory(printerType);
            CNCBluetoothCentralManagerProtocol cncBluetoothCentralManagerProtocol = BluetoothPrinterManager.getInstance().getSelectedPrinterFactory().createBluetoothCentralManager();
            cncBluetoothCentralManagerProtocol.connectPrinter(deviceAddress, new CNCBluetoothCentralManagerProtocol.ConnectCallback() {
                @Override
                public void onConnectSuccess() {
                    // Runs on the main thread; the caller's onConnectSuccess runs before
                    // isConnected is set, so the flag is still false inside that callback.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onConnectSuccess();
                            isConnected.set(true);
                        }
                    });
                }

                @Override
                public void onConnectFail(final String msg) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onConnectFail(msg);
                        }
                    });
                }
            });
        }
    }

    public void disconnect(){
        if (!isConnected.get()) {
            throw new IllegalStateException("you must connect device before disconnect");
        }
        // Only a selected factory that yields a manager is asked to disconnect and marks the
        // manager disconnected; the flag is cleared in every case.
        AbstractPrinterFactory factory = BluetoothPrinterManager.getInstance().getSelectedPrinterFactory();
        if (factory != null) {
            CNCBluetoothCentralManagerProtocol cncBluetoothCentralManagerProtocol = factory.createBluetoothCentralManager();
            if (cncBluetoothCentralManagerProtocol != null) {
                cncBluetoothCentralManagerProtocol.disconnect();
                BluetoothPrinterManager.getInstance().setDisconnected();
            }
        }
        isConnected.set(false);
    }

    /**
     * Uses the link made by connectPrinter and tags the request type 1, which leaves the printer
     * socket alone afterwards.
     */
    public void print(String bizCode, String orderSource, String waybillNumber,String businessParam, final CNCBluetoothPrinterProtocol.PrintCallback printCallback) {
        if (!isConnected.get()) {
            throw new IllegalStateException("you must connect device before print");
        }

        // Not logged in with a live Activity shows a toast and returns with no callback; if the
        // Activity is gone the login check is skipped and checkPrintContext decides. A failed
        // checkPrintContext also ends with no callback.
        if(!CourierSDK.instance().isLogin() && context.get() != null){
            Toast.makeText(context.get(),R.string.user_not_login,Toast.LENGTH_LONG).show();
        } else if (CourierSDK.instance().checkPrintContext(context.get(), "commonBluetoothPrintBSHT")) {
            request(bizCode, orderSource, waybillNumber, businessParam, new MyRequestCallback(1, printCallback));
        }
    }


    /**
     * Does not check isConnected, since the caller supplies an open socket. An unsupported printer
     * type throws here instead of calling back, not being logged in only shows a toast, and a
     * failed checkPrintContext reports error code 16.
     */
    public void printWithSocket(String printerType, String bizCode, String orderSource, String waybillNumber, String businessParam, BluetoothSocket bluetoothSocket, final CNCBluetoothPrinterProtocol.PrintCallback printCallback){
        Activity activity = context.get();
        if(activity != null){
            if (BluetoothPrinterManager.getInstance().getPrinter(printerType) == null) {
                throw new IllegalArgumentException("not support device");
            }
            if(!CourierSDK.instance().isLogin() ){
                Toast.makeText(activity,R.string.user_not_login,Toast.LENGTH_LONG).show();
            } else if (CourierSDK.instance().checkPrintContext(context.get(), "commonBluetoothPrintZTO")) {
                // Selecting the factory and handing its manager the socket must come before the
                // request, since the print result later resets the socket of the selected
                // factory's manager.
                BluetoothPrinterManager.getInstance().selectPrinterFactory(printerType);
                CNCCommonBluetoothCentralManagerProtocol cncBluetoothCentralManagerProtocol = BluetoothPrinterManager.getInstance().getSelectedPrinterFactory().createBluetoothCentralManager();
                cncBluetoothCentralManagerProtocol.initPrinterWithSocket(bluetoothSocket);
                request(bizCode, orderSource, waybillNumber, businessParam, new MyRequestCallback(0, printCallback));
            } else {
                printCallback.onPrintFail(16);
            }
        }
    }

    /**
     * CommonPrinterParam takes businessParam before waybillNumber, unlike this method. Only a
     * response whose data is OK reaches requestCallback; any other response calls nothing, and
     * errors go to ApiHandler's default listener, so the print callback hears nothing in either
     * case.
     */
    private void request(String bizCode, String orderSource, String waybillNumber,String businessParam, final RequestCallback requestCallback){
        CommonPrinterParam param = new CommonPrinterParam(bizCode,orderSource,businessParam,waybillNumber);
        j.a().d(param.startAction())
                .g(new g<TopDataWrap<CommonPrinterResponse>>() {
                    @Override
                    public void end(final TopDataWrap<CommonPrinterResponse> response) {
                        if(response.isDataOk()){
                            requestCallback.onRequestSuccess(response.data);
                        }
                    }
                })
                .a(ApiHandler.defaultErrorListener())
                .h();
    }

    public Set<String> getSupportedPrinterType(){
        return BluetoothPrinterManager.getInstance().getRegisterDevices();
    }

    /**
     * Returns the manager's device record; connectPrinter reads its "address" entry.
     */
    public JSONObject getConnectedDevice(){
        return BluetoothPrinterManager.getInstance().getConnectedDevice();
    }

    private interface RequestCallback{
        void onRequestSuccess(CommonPrinterResponse commonPrinterResponse);
    }

    /**
     * type 0 marks the socket path, after which the printer socket is reset; type 1 marks the
     * connected path.
     */
    private class MyRequestCallback implements RequestCallback {

        private CNCBluetoothPrinterProtocol.PrintCallback printCallback;
        private int type;

        public MyRequestCallback(int type,CNCBluetoothPrinterProtocol.PrintCallback printCallback) {
            this.printCallback = printCallback;
            this.type = type;
        }

        @Override
        public void onRequestSuccess(CommonPrinterResponse response) {
            // If the Activity is gone, the content is dropped and the print callback is never
            // called.
            Activity activity = CNCCommonPrinterHelper.this.context.get();
            if (activity != null) {
                PrintHelper.getInstance().print(activity, response.xmlContent, response.orientation, new CNCBluetoothPrinterProtocol.PrintCallback() {
                    @Override
                    public void onPrintSuccess() {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The socket reset happens on the main thread before the caller is
                                // told the result.
                                if (MyRequestCallback.this.type == 0) {
                                    BluetoothPrinterManager.getInstance().getSelectedPrinterFactory().createBluetoothCentralManager().resetPrinterSocket();
                                }
                                MyRequestCallback.this.printCallback.onPrintSuccess();
                            }
                        });
                    }

                    @Override
                    public void onPrintFail(final int errorCode) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (MyRequestCallback.this.type == 0) {
                                    BluetoothPrinterManager.getInstance().getSelectedPrinterFactory().createBluetoothCentralManager().resetPrinterSocket();
                                }
                                MyRequestCallback.this.printCallback.onPrintFail(errorCode);
                            }
                        });
                    }
                });
            }

        }
    }

}

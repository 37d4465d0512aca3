/*
 * Lists bonded Bluetooth devices as name/address models and connects a printer to one of them
 * through the shared BluetoothPrinterManager. PrintListener delivers the device list. connect
 * moves its work onto the manager's print pool, where a matching existing connection is reused;
 * otherwise the current connection is dropped, a printer factory is picked by device name and its
 * central manager connects. Connection state lives in BluetoothPrinterManager, not in this class.
 */
package com.milavan.bluetoothsdk.print;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bluetoothprotocol.AbstractPrinterFactory;
import com.milavan.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;
import com.milavan.bluetoothsdk.CNSdk;
import com.milavan.sdk.cnbluetoothprinter.BluetoothHelper;
import com.milavan.sdk.cnbluetoothprinter.BluetoothPrinterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PrintLocalHelper {

    public void getBondedDevices(final PrintListener printListener) {
        // A new helper is made for each call and bound to the current top activity. The listener
        // is registered before the request starts, so results can only arrive through it.
        BluetoothHelper mBluetoothHelper = BluetoothHelper.newInstance(CNSdk.getInstance().getTopActivity());
        mBluetoothHelper.setDeviceChangeListener(new BluetoothHelper.DeviceChangeListener() {
            @Override
            public void onDeviceChange(Set<BluetoothDevice> bluetoothDevices) {
                List<PrintLocalModel> printLocalModels  = new ArrayList<>();
                // A null or empty set still reports an empty list rather than skipping the
                // callback.
                if(bluetoothDevices != null && bluetoothDevices.size() > 0) {
                    for (BluetoothDevice bd : bluetoothDevices) {
                        printLocalModels.add(new PrintLocalModel(bd.getName(), bd.getAddress()));
                    }
                }
                printListener.result(printLocalModels);
            }
        });
        mBluetoothHelper.getBondedDevices();
    }

    public void connect(final PrintLocalModel printModel, final ConnectListener connectListener) {
        // Because the work runs on the print pool, ConnectListener may be called off the caller's
        // thread, including the early true result for an already connected device.
        BluetoothPrinterManager.getInstance().getPrintPool().execute(new Runnable() {
            @Override
            public void run() {
                realConnectDevice(printModel, connectListener);
            }
        });
    }


    private void realConnectDevice(final PrintLocalModel printModel, final ConnectListener connectListener) {
        BluetoothHelper mBluetoothHelper = BluetoothHelper.getInstance(CNSdk.getInstance().getTopActivity());
        mBluetoothHelper.stopScan();

        JSONObject connectDevice = BluetoothPrinterManager.getInstance().getConnectedDevice();
        String address = connectDevice.getString("address");
        // An empty stored address means nothing is connected. The same address returns true
        // without reconnecting, and a different one is disconnected first so a single printer
        // stays connected. printModel.address must be non-null here.
        if(!TextUtils.isEmpty(address)) {
            if (printModel.address.equals(address)) {
                connectListener.result(true);
                return;
            } else {
                realDisconnect();
            }
        }

        // The device name in the model decides which printer factory, and so which protocol
        // implementation, is used.
        BluetoothPrinterManager.getInstance().selectPrinterFactory(printModel.name);
        CNCBluetoothCentralManagerProtocol centralManagerProtocol = BluetoothPrinterManager.getInstance().getSelectedPrinterFactory().createBluetoothCentralManager();
        centralManagerProtocol.connectPrinter(printModel.address, new CNCBluetoothCentralManagerProtocol.ConnectCallback() {
            @Override
            public void onConnectSuccess() {
                connectListener.result(true);
            }
            @Override
            public void onConnectFail(String error) {
                connectListener.result(false);
            }
        });
    }

    private void realDisconnect() {
        AbstractPrinterFactory statePrinterFactory = BluetoothPrinterManager.getInstance().getSelectedPrinterFactory();
        // The disconnect, and the manager's disconnected flag, are applied only when a factory is
        // selected and it yields a central manager.
        if(statePrinterFactory != null) {
            CNCBluetoothCentralManagerProtocol centralManagerProtocol = statePrinterFactory.createBluetoothCentralManager();
            if(centralManagerProtocol != null) {
                centralManagerProtocol.disconnect();
                BluetoothPrinterManager.getInstance().setDisconnected();
            }
        }
    }

    public static class PrintLocalModel {

        public String name;
        public String address;

        public PrintLocalModel(String name,String address) {
            this.name = name;
            this.address = address;
        }
    }


    public interface PrintListener {
        void result(List<PrintLocalModel> printLocalModels);
    }


    public interface ConnectListener {
        /**
         * Receives true when the printer connected or already was, and false when the connect
         * callback reports failure.
         */
        void result(boolean checkPrintDeviceIsConnected);
    }

}

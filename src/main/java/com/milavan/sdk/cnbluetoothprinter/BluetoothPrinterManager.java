/*
 * Process-wide registry of printer factories keyed by model-name prefix, holding the current
 * connection state and a single-thread executor for print jobs. BluetoothHelper's receiver records
 * connections through setConnected and setDisconnected. The connected name then selects the
 * printer type by the same prefix matching that getPrinter uses. Factories and types live in two
 * maps that registerPrinter and unregisterPrinter keep in step.
 */
package com.milavan.sdk.cnbluetoothprinter;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用户维护蓝牙打印机的管理类
 * 提供注册打印机等操作
 */
public class BluetoothPrinterManager {

    private static BluetoothPrinterManager printerManager;

    //打印机类型，相对关系存放
    private HashMap<String, CNCPrinterFactory> printerFactories = new HashMap<>();

    //here must be private and single Thread,because we need the sort
    private ExecutorService printPool = Executors.newSingleThreadExecutor();

    private boolean isConnected = false;//是否处于连接状态

    private String connectedName = "";//连接设备名称

    private String connectedAddress = "";//连接设备地址

    private CNCPrinterFactory selectedPrinterFactory;

    private BluetoothPrinterManager() {

    }

    public static synchronized BluetoothPrinterManager getInstance() {
        if (printerManager == null) {
            printerManager = new BluetoothPrinterManager();
        }
        return printerManager;
    }

    private HashMap<String, Integer> name2Type = new HashMap<>();


    public void registerPrinter(String printerModelName, CNCPrinterFactory abstractPrinterFactory, int type) {
        // Empty names are rejected, which also stops the prefix matching in getPrinter and
        // getPrinterType from matching every name.
        if (printerModelName == null || printerModelName.length() < 1 || abstractPrinterFactory == null) {
            throw new IllegalArgumentException("printerModelName or AbstractPrinterFactory can't be null");
        }
        printerFactories.put(printerModelName, abstractPrinterFactory);
        name2Type.put(printerModelName, type);
    }

    public void unregisterPrinter(String printerModelName) {
        if (printerModelName == null || printerModelName.length() < 1) {
            throw new IllegalArgumentException("printerModelName  can't be empty");
        }
        printerFactories.remove(printerModelName);
        name2Type.remove(printerModelName);
    }

    /**
     * 因为蓝牙返回的名称，是以printerModelName开头的
     */
    public CNCPrinterFactory getPrinter(String printerModelName) {
        // Prefix match: with key "QR" registered, a device named "QR-386_0A1B" resolves to that
        // factory. HashMap order is unspecified, so when two keys are both prefixes of one name,
        // either may be returned.
        for (String key : printerFactories.keySet()) {
            if (printerModelName.startsWith(key)) {
                return printerFactories.get(key);
            }
        }
        return null;
    }

    public void selectPrinterFactory(String printerModelName) {
        selectedPrinterFactory = getPrinter(printerModelName);
    }

    public CNCPrinterFactory getSelectedPrinterFactory() {
        return selectedPrinterFactory;
    }


    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(String name, String address) {
        isConnected = true;
        this.connectedName = name;
        this.connectedAddress = address;

    }

    /**
     * Empty strings rather than null, so getConnectedDevice and getPrinterType still work while
     * disconnected.
     */
    public void setDisconnected() {
        isConnected = false;
        this.connectedName = "";
        this.connectedAddress = "";
    }

    public Set<String> getRegisterDevices() {
        // Returns the map's live key view, not a copy.
        return printerFactories.keySet();
    }

    public JSONObject getConnectedDevice() {

        JSONObject deviceString = new JSONObject();
        deviceString.put("address", connectedAddress);
        deviceString.put("name", connectedName);
        return deviceString;
    }

    public int getPrinterType() {
        // Uses the same prefix rule as getPrinter. While disconnected the name is empty, no
        // non-empty key matches, and 0 is returned.
        for (Map.Entry<String, Integer> entry : name2Type.entrySet()) {
            if (connectedName.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }

        return 0;
    }

    /**
     * Callers submit print steps here; the single worker runs them one at a time in submission
     * order, keeping a job's commands and its final feed in sequence.
     */
    public ExecutorService getPrintPool() {
        return printPool;
    }

    public boolean isRegistered() {
        return printerFactories.size() > 0;
    }

}

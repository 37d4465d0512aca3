// Stand-in for the iData handhelds' system service IDataManager (com.idata): keeps the settings written to it; startScan reports to
// the registered IScanListeners the barcode of the system property "device.scan.barcode" (code type "device.scan.codetype").
package com.idata;

import android.os.IScanImageCallBackListener;
import android.os.IScanListener;
import android.os.IScanListener2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IDataManager {
    private final Map<String, Object> values = new HashMap<String, Object>();
    private final Map<Integer, Boolean> barcodeStatus = new HashMap<Integer, Boolean>();
    private final Map<Integer, Integer> properties = new HashMap<Integer, Integer>();
    private final List<IScanListener> listeners = new ArrayList<IScanListener>();
    private final List<IScanListener2> listeners2 = new ArrayList<IScanListener2>();
    private final List<IScanImageCallBackListener> imageListeners = new ArrayList<IScanImageCallBackListener>();
    private boolean open;

    public int getEngineType() { return 0; }
    public void openScan() { open = true; }
    public void closeScan() { open = false; }
    public void resetScan() { values.clear(); }

    public void startScan() {
        String barcode = System.getProperty("device.scan.barcode");
        if (!open || barcode == null) return;
        int type;
        try {
            type = Integer.parseInt(System.getProperty("device.scan.codetype", "0"));
        } catch (NumberFormatException e) {
            type = 0;
        }
        long now = System.currentTimeMillis();
        for (IScanListener l : new ArrayList<IScanListener>(listeners)) l.onScanResults(barcode, type, now, 0L, "");
    }

    public void stopScan() { }

    public void SetBooleanValue(String key, boolean value) { values.put(key, value); }
    public boolean GetBooleanValue(String key, boolean def) { Object v = values.get(key); return v instanceof Boolean ? (Boolean) v : def; }
    public void SetIntValue(String key, int value) { values.put(key, value); }
    public int GetIntValue(String key, int def) { Object v = values.get(key); return v instanceof Integer ? (Integer) v : def; }
    public void SetStringValue(String key, String value) { values.put(key, value); }
    public String GetStringValue(String key, String def) { Object v = values.get(key); return v instanceof String ? (String) v : def; }
    public void SetBarcodeStatus(int type, boolean enable) { barcodeStatus.put(type, enable); }
    public void SetSystemProperties(String key, String value) { values.put("sys:" + key, value); }
    public void setProperty(int id, int value) { properties.put(id, value); }
    public String getDecodeVersion(int which) { return ""; }

    /** No engine here: import and export fail. */
    public int importConfig(String path) { return -1; }
    public int exportConfig(String path) { return -1; }

    /** No camera frame is kept by the stand-in. */
    public byte[] GetLastImage() { return null; }

    /** No image decoder here: nothing is decoded. */
    public String getImageDecode(String args) { return ""; }

    public void registerScanListener(IScanListener l) { if (!listeners.contains(l)) listeners.add(l); }
    public void unregisterScanListener(IScanListener l) { listeners.remove(l); }
    public void registerScanListener2(IScanListener2 l) { if (!listeners2.contains(l)) listeners2.add(l); }
    public void unregisterScanListener2(IScanListener2 l) { listeners2.remove(l); }
    public void registerScanImageListener(IScanImageCallBackListener l) { if (!imageListeners.contains(l)) imageListeners.add(l); }
    public void unregisterScanImageListener(IScanImageCallBackListener l) { imageListeners.remove(l); }
}

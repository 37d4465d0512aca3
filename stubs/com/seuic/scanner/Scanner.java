// Stand-in for the Seuic scanner SDK's Scanner (com.seuic.scanner): no laser engine here; startScan reports the barcode that the
// system property "device.scan.barcode" (type from "device.scan.codetype") feeds it, and nothing when none is set. Keeps parameters.
package com.seuic.scanner;

import java.util.HashMap;
import java.util.Map;

public class Scanner {
    private final Map<Integer, Integer> params = new HashMap<Integer, Integer>();
    private DecodeInfoCallBack decodeInfoCallBack;
    private StatusCallBack statusCallBack;
    private boolean opened;

    Scanner() {
    }

    public boolean open() {
        opened = true;
        return true;
    }

    public void close() {
        opened = false;
    }

    public void setDecodeInfoCallBack(DecodeInfoCallBack callBack) {
        decodeInfoCallBack = callBack;
    }

    public void setStatusCallBack(StatusCallBack callBack) {
        statusCallBack = callBack;
    }

    public boolean setParams(int id, int value) {
        params.put(id, value);
        return true;
    }

    public int getParams(int id) {
        Integer v = params.get(id);
        return v == null ? -1 : v;
    }

    public void startScan() {
        if (!opened) return;
        String barcode = System.getProperty("device.scan.barcode");
        DecodeInfoCallBack cb = decodeInfoCallBack;
        if (barcode != null && cb != null) {
            DecodeInfo info = new DecodeInfo();
            info.barcode = barcode;
            info.codetype = System.getProperty("device.scan.codetype", "");
            info.length = barcode.length();
            cb.onDecodeComplete(info);
        }
    }

    public void stopScan() {
    }

    /** No camera frame is kept by the stand-in. */
    public byte[] getLastImage() {
        return null;
    }

    public byte[] getLastImageByType(int type) {
        return null;
    }
}

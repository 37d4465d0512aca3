/*
 * Lazily created singleton that passes a string and a dpi value to two native routines and returns
 * their integer results; the static block loads the native library before any call can reach them.
 */
package com.milavan.sdk.cnbluetoothprinter;

public class BarcodeUtil {
    private static BarcodeUtil instance;

    private BarcodeUtil(){}

    static{
        System.loadLibrary("parse-xml-lib");
        System.loadLibrary("parse-xml-lib");
    }

    public static BarcodeUtil getInstance() {
        if (instance == null) {
            instance = new BarcodeUtil();
        }
        return instance;
    }

    public int getWidth(String str,int dpi){
        return getBarcodeWidth(str,dpi);
    }
    public int getQrWidth(String str,int dpi){
        return getQrcodeWidth(str,dpi);
    }

    private native int getBarcodeWidth(String str,int dpi);
    private native int getQrcodeWidth(String str,int dpi);
}

/*
 * Static table of scanner broadcast formats, keyed by intent action and built once when the class
 * loads. Each BroadcastInfo names the action, the extra keys that may carry the scanned code, and
 * whether each key holds a String or a byte array. A few entries list two keys, and one also
 * carries a category. The map is a public, mutable HashMap, so code elsewhere can add, replace or
 * remove entries at run time, and its iteration order is not the insertion order.
 */
package com.milavan.wireless.sdk.laser.broadcast;

import java.util.HashMap;
import java.util.Map;

public class BroadcastConfig {

    /**
     * Each key equals the action of its value, so a later put for the same action replaces the
     * earlier entry.
     */
    public static Map<String,BroadcastInfo> configs = new HashMap<>();
    static{
        configs.put("ACTION_BAR_SCAN",new BroadcastInfo("ACTION_BAR_SCAN", "EXTRA_SCAN_DATA", BroadcastInfo.Type.TYPE_STRING));
        configs.put("android.intent.action.SCANRESULT",new BroadcastInfo("android.intent.action.SCANRESULT", "value", BroadcastInfo.Type.TYPE_STRING));
        configs.put("android.intent.action.RECEIVE_SCANDATA_BROADCAST",new BroadcastInfo("android.intent.action.RECEIVE_SCANDATA_BROADCAST", "android.intent.extra.SCAN_BROADCAST_DATA", BroadcastInfo.Type.TYPE_STRING));
        // Two keys for this action: SCAN_BARCODE1 comes from the constructor and SCAN_BARCODE2 is
        // appended after it, and both are read as strings.
        BroadcastInfo nlscan = new BroadcastInfo("nlscan.action.SCANNER_RESULT", "SCAN_BARCODE1", BroadcastInfo.Type.TYPE_STRING);
        nlscan.addKeyType(new BroadcastInfo.KeyType("SCAN_BARCODE2", BroadcastInfo.Type.TYPE_STRING));
        configs.put("nlscan.action.SCANNER_RESULT",nlscan);
        // Same pattern: scannerdata first, scannerdatact second, both strings.
        BroadcastInfo shinow = new BroadcastInfo("com.android.server.scannerservice.broadcast", "scannerdata", BroadcastInfo.Type.TYPE_STRING);
        shinow.addKeyType(new BroadcastInfo.KeyType("scannerdatact",BroadcastInfo.Type.TYPE_STRING));
        configs.put("com.android.server.scannerservice.broadcast", shinow);
        configs.put("com.barcode.sendBroadcast",new BroadcastInfo("com.barcode.sendBroadcast", "BARCODE", BroadcastInfo.Type.TYPE_STRING));
        // Mixes types: barcode_string is a String extra, while barcode is a byte-array extra on
        // the same intent.
        BroadcastInfo intent_decode_data = new BroadcastInfo("android.intent.ACTION_DECODE_DATA", "barcode_string", BroadcastInfo.Type.TYPE_STRING);
        intent_decode_data.addKeyType(new BroadcastInfo.KeyType("barcode",BroadcastInfo.Type.TYPE_BYTEARRAY));
        configs.put("android.intent.ACTION_DECODE_DATA",intent_decode_data);
        configs.put("urovo.rcv.message",new BroadcastInfo("urovo.rcv.message", "barcode", BroadcastInfo.Type.TYPE_STRING));
        // Same action and key as an earlier put, so this replaces that entry with an identical one
        // and the map keeps one entry for the action.
        configs.put("android.intent.action.RECEIVE_SCANDATA_BROADCAST",new BroadcastInfo("android.intent.action.RECEIVE_SCANDATA_BROADCAST", "android.intent.extra.SCAN_BROADCAST_DATA", BroadcastInfo.Type.TYPE_STRING));
        configs.put("com.jb.action.GET_SCANDATA",new BroadcastInfo("com.jb.action.GET_SCANDATA", "data", BroadcastInfo.Type.TYPE_STRING));
        configs.put("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED",new BroadcastInfo("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED", "data", BroadcastInfo.Type.TYPE_STRING));
        configs.put("com.android.scancontext",new BroadcastInfo("com.android.scancontext", "Scan_context", BroadcastInfo.Type.TYPE_STRING));
        configs.put("BarcodeResultAction",new BroadcastInfo("BarcodeResultAction", "code", BroadcastInfo.Type.TYPE_STRING));
        configs.put("com.android.receive_scan_action",new BroadcastInfo("com.android.receive_scan_action", "data", BroadcastInfo.Type.TYPE_STRING));
        configs.put("android.intent.action.SCANNER_SERVICE",new BroadcastInfo("android.intent.action.SCANNER_SERVICE", "android.intent.extra.SCAN_DATA", BroadcastInfo.Type.TYPE_STRING));
        configs.put("android.intent.action.GET_SCANDATA",new BroadcastInfo("android.intent.action.GET_SCANDATA", "android.intent.extra.SCAN_DATA", BroadcastInfo.Type.TYPE_STRING));
        // The only single-key entry whose value is read as a byte array rather than a String.
        configs.put("scan.rcv.message",new BroadcastInfo("scan.rcv.message", "barocode", BroadcastInfo.Type.TYPE_BYTEARRAY));
        configs.put("com.android.server.scannerservice.shinow",new BroadcastInfo("com.android.server.scannerservice.shinow", "scannerdata", BroadcastInfo.Type.TYPE_STRING));
        configs.put("com.ehsy.warehouse.action.BARCODE_DATA",new BroadcastInfo("com.ehsy.warehouse.action.BARCODE_DATA", "data", BroadcastInfo.Type.TYPE_STRING));
        configs.put("com.honeywell.decode.intent.action.EDIT_DATA",new BroadcastInfo("com.honeywell.decode.intent.action.EDIT_DATA", "data", BroadcastInfo.Type.TYPE_STRING));
        configs.put("jr.android.server.scannerservice.broadcast",new BroadcastInfo("jr.android.server.scannerservice.broadcast", "barcodedata", BroadcastInfo.Type.TYPE_STRING));
        configs.put("com.se4500.onDecodeComplete",new BroadcastInfo("com.se4500.onDecodeComplete", "se4500", BroadcastInfo.Type.TYPE_STRING));
        configs.put("com.scanner.broadcast",new BroadcastInfo("com.scanner.broadcast", "data", BroadcastInfo.Type.TYPE_STRING));
        BroadcastInfo scandemo = new BroadcastInfo("com.symbol.scanconfig.SCANDEMO", "com.symbol.scanconfig.decode_data", BroadcastInfo.Type.TYPE_STRING);
        // The only entry with a category. Because BroadcastInfo equality includes category, this
        // entry does not equal one built with the same action alone.
        scandemo.category = "com.symbol.category.DEFAULT";
        configs.put("com.symbol.scanconfig.SCANDEMO",scandemo);
        configs.put("com.android.decodewedge.decode_action",new BroadcastInfo("com.android.decodewedge.decode_action", "com.android.decode.intentwedge.barcode_string", BroadcastInfo.Type.TYPE_STRING));
    }

}

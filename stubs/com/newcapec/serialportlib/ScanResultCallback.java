// Stand-in for the Newcapec serial-port scanner library's ScanResultCallback (com.newcapec.serialportlib).
package com.newcapec.serialportlib;

public interface ScanResultCallback {
    void onScanResultAvailable(String result, String resultStatus, String subStatus);
}

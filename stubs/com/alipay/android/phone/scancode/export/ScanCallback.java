// Stand-in for the Alipay client libraries's ScanCallback (com.alipay.android.phone.scancode.export): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.android.phone.scancode.export;

public class ScanCallback {
    public void onScanResult(boolean arg0, android.content.Intent arg1) { }
}

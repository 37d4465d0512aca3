// Stand-in for the mini-app/H5 container framework's ScanCallback (com.alipay.android.phone.scancode.export): TODO
package com.alipay.android.phone.scancode.export;

public class ScanCallback {
    public void onScanResult(boolean arg0, android.content.Intent arg1) { }
}

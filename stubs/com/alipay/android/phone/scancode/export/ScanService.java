// Stand-in for the mini-app/H5 container framework's ScanService (com.alipay.android.phone.scancode.export): TODO
package com.alipay.android.phone.scancode.export;

public class ScanService {
    public Object scan(com.alipay.android.phone.scancode.export.ScanRequest arg0, com.alipay.android.phone.scancode.export.ScanCallback arg1) { return null; }
}

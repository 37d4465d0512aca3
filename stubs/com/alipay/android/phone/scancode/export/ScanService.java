// Stand-in for the Alipay client libraries's ScanService (com.alipay.android.phone.scancode.export): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.android.phone.scancode.export;

public class ScanService {
    public Object scan(com.alipay.android.phone.scancode.export.ScanRequest arg0, com.alipay.android.phone.scancode.export.ScanCallback arg1) { return null; }
}

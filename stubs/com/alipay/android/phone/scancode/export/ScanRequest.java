// Stand-in for the Alipay client libraries's ScanRequest (com.alipay.android.phone.scancode.export): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.android.phone.scancode.export;

public class ScanRequest {
    public static Object ScanType;
    public void setSourceId(String arg0) { }
    public void setViewText(String arg0) { }
    public void setmTitleText(String arg0) { }
}

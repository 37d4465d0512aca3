// Stand-in for the mini-app/H5 container framework's ScanRequest (com.alipay.android.phone.scancode.export): TODO
package com.alipay.android.phone.scancode.export;

public class ScanRequest {
    public static Object ScanType;
    public void setSourceId(String arg0) { }
    public void setViewText(String arg0) { }
    public void setmTitleText(String arg0) { }
}

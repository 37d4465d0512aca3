// Stand-in for the mini-app/H5 container framework's TianyanLoggingHolder (com.alipay.tianyan.mobilesdk): TODO
package com.alipay.tianyan.mobilesdk;

public class TianyanLoggingHolder {
    public static Object getInstance() { return null; }
}

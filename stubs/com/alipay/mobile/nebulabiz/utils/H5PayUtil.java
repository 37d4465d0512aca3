// Stand-in for the mini-app/H5 container framework's H5PayUtil (com.alipay.mobile.nebulabiz.utils): TODO
package com.alipay.mobile.nebulabiz.utils;

public class H5PayUtil {
    public static String generateH5bizContext4OrderStr(String arg0, String arg1) { return null; }
}

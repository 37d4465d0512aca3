// Stand-in for the mini-app/H5 container framework's H5NetworkUtil (com.alipay.mobile.nebula.util): TODO
package com.alipay.mobile.nebula.util;

public class H5NetworkUtil {
    public static android.net.Uri getGWFURL(String arg0) { return null; }
}

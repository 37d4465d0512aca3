// Stand-in for the mini-app/H5 container framework's InsideUtils (com.alipay.mobile.nebula.util): TODO
package com.alipay.mobile.nebula.util;

public class InsideUtils {
    public static boolean isInside() { return false; }
}

// Stand-in for the mini-app/H5 container framework's NXUtils (com.alipay.mobile.nebulax.engine.common.utils): TODO
package com.alipay.mobile.nebulax.engine.common.utils;

public class NXUtils {
    public static String LOG_TAG;
}

// Stand-in for the mini-app/H5 container framework's UrlUtils (com.alibaba.ariver.kernel.common.utils): TODO
package com.alibaba.ariver.kernel.common.utils;

public class UrlUtils {
    public static String getHash(String arg0) { return null; }
}

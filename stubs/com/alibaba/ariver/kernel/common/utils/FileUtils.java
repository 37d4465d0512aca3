// Stand-in for the mini-app/H5 container framework's FileUtils (com.alibaba.ariver.kernel.common.utils): TODO
package com.alibaba.ariver.kernel.common.utils;

public class FileUtils {
    public static String getMD5(String arg0) { return null; }
}

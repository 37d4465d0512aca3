// Stand-in for the mini-app/H5 container framework's BundleUtils (com.alibaba.ariver.kernel.common.utils): TODO
package com.alibaba.ariver.kernel.common.utils;

public class BundleUtils {
    public static boolean contains(android.os.Bundle arg0, String arg1) { return false; }
    public static String getString(android.os.Bundle arg0, String arg1) { return null; }
}

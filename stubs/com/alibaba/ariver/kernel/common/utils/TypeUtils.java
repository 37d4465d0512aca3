// Stand-in for the mini-app/H5 container framework's TypeUtils (com.alibaba.ariver.kernel.common.utils): TODO
package com.alibaba.ariver.kernel.common.utils;

public class TypeUtils {
    public static java.util.Date parseLong(String arg0) { return null; }
}

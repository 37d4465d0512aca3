// Stand-in for the mini-app/H5 container framework's ExecutorUtils (com.alibaba.ariver.kernel.common.utils): TODO
package com.alibaba.ariver.kernel.common.utils;

public class ExecutorUtils {
    public static Object execute(String arg0, Runnable arg1) { return null; }
    public static Object runOnMain(Runnable arg0) { return null; }
}

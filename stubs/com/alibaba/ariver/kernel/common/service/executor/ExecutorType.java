// Stand-in for the mini-app/H5 container framework's ExecutorType (com.alibaba.ariver.kernel.common.service.executor): TODO
package com.alibaba.ariver.kernel.common.service.executor;

public class ExecutorType {
    public static String IO;
    public static String NETWORK;
    public static String UI;
}

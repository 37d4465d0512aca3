// Stand-in for the mini-app/H5 container framework's BridgeResponse (com.alibaba.ariver.engine.api.bridge.extension): TODO
package com.alibaba.ariver.engine.api.bridge.extension;

public class BridgeResponse {
    public static String UNKNOWN_ERROR;
    public static void newError(int arg0, String arg1) { }

    public static class Error {
    }
}

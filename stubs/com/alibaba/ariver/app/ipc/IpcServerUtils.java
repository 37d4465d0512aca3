// Stand-in for the mini-app container (Ariver)'s IpcServerUtils (com.alibaba.ariver.app.ipc): attributes sent to a mini-app client process; kept per app and start token here.
package com.alibaba.ariver.app.ipc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IpcServerUtils {
    private static final Map<String, Map<String, String>> ATTRS = new ConcurrentHashMap<>();

    public static void addAttrToClient(String appId, long startToken, String key, String value) {
        String client = appId + "#" + startToken;
        Map<String, String> attrs = ATTRS.get(client);
        if (attrs == null) {
            attrs = new ConcurrentHashMap<>();
            ATTRS.put(client, attrs);
        }
        if (key != null && value != null) {
            attrs.put(key, value);
        }
    }
}

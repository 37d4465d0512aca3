// Stand-in for the mPaaS framework (lite process)'s IpcMsgClient (com/alipay/mobile/liteprocess.ipc): a lite process's side; with one process, a request goes straight to the main process's handler for the business name.
package com.alipay.mobile.liteprocess.ipc;

import android.os.Handler;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IpcMsgClient {
    private static final Map<String, Handler> RESPONSE_HANDLERS = new ConcurrentHashMap<>();

    public static void registerRspBizHandler(String biz, Handler handler) {
        RESPONSE_HANDLERS.put(biz, handler);
    }

    public static void send(String biz, Message msg) {
        Handler handler = IpcMsgServer.REQUEST_HANDLERS.get(biz);
        if (handler != null) {
            Message copy = Message.obtain(msg);
            copy.setTarget(handler);
            copy.sendToTarget();
        }
    }
}

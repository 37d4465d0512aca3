// Stand-in for the mPaaS framework (lite process)'s IpcMsgServer (com/alipay/mobile/liteprocess.ipc): the main process's request handlers by business name; replies go to the messenger given (none without lite processes).
package com.alipay.mobile.liteprocess.ipc;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IpcMsgServer {
    static final Map<String, Handler> REQUEST_HANDLERS = new ConcurrentHashMap<>();

    public static void registerReqBizHandler(String biz, Handler handler) {
        REQUEST_HANDLERS.put(biz, handler);
    }

    public static void reply(Messenger replyTo, String biz, Message msg) {
        if (replyTo == null) {
            return;
        }
        try {
            replyTo.send(msg);
        } catch (RemoteException e) {
            // the lite process is gone
        }
    }
}

/*
 * Receives Agoo push messages: each incoming payload is decoded as UTF-8 text and passed, with its
 * user id, to ACCSPushManager, which hands it to the registered listeners. The bind, unbind, send
 * and response callbacks do nothing.
 */
package com.milavan.bgx.accsmodule;

import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.taobao.accs.base.TaoBaseService;

import java.nio.charset.Charset;

/**
 * Receives the Agoo push messages (ACCS service {@link #SERVICE_ID}) and hands each one, as
 * BgxPushData, to the listeners registered in ACCSPushManager.
 */
public class AgooMessageService extends TaoBaseService {

    public static final String SERVICE_ID = "agoo";

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo info) {
        // serviceId and dataId are not checked; a null payload becomes a BgxPushData with null
        // text.
        ACCSPushManager.getInstance().dispatch(
                new BgxPushData(data == null ? null : new String(data, Charset.forName("UTF-8")), userId));
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo info) {
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo info) {
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo info) {
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo info) {
    }
}

/*
 * Sync channel that sends each frame as one gateway request. sendData builds a data id from the
 * sub id and unique ids, then on the sync executor posts the frame as UTF-8 text in a JSON body.
 * When a successful answer has a non-empty "content" text, it is pushed to SyncFacade as an
 * update. Success, gateway failure and exceptions each end in notifySendResult for that data id.
 */
package com.milavan.wireless.dorado.module.channel.mtop;

import android.content.Context;

import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.channel.AbstractChannel;
import com.milavan.wireless.cdss.core.facade.SyncFacade;

import org.json.JSONObject;

import java.nio.charset.Charset;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * The sync's short-request (RPC) channel: each frame goes to the gateway as one request, and the
 * answer is handled as the keep-alive channel's answers are (pushed data to SyncFacade, the result
 * to the topic's response listener).
 */
public class MtopChannel extends AbstractChannel {
    static final String API_NAME = "mtop.milavan.dorado.sync";
    static final String API_VERSION = "1.0";

    private final Context context;

    public MtopChannel(Context context) {
        this.context = context;
    }

    @Override
    public void sendData(final byte[] data, String subId, String... uniqueIds) {
        // The id is computed on the caller's thread, before the task is queued.
        final String dataId = genDataId(subId, uniqueIds);
        DoradoExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                send(data, dataId);
            }
        });
    }

    private void send(byte[] data, String dataId) {
        try {
            MtopRequest request = new MtopRequest();
            request.setApiName(API_NAME);
            request.setVersion(API_VERSION);
            JSONObject params = new JSONObject();
            params.put("dataId", dataId);
            // Bytes are decoded as UTF-8, and invalid sequences become replacement characters.
            params.put("content", new String(data, Charset.forName("UTF-8")));
            request.setData(params.toString());
            // syncRequest blocks until the gateway answers, which is why send runs on the executor
            // and not the caller's thread.
            MtopResponse response = Mtop.instance(context).build(request, null).syncRequest();
            if (response != null && response.isApiSuccess()) {
                JSONObject body = response.getDataJsonObject();
                // optString gives an empty string when "content" is missing, so message is never
                // null.
                String message = body == null ? "" : body.optString("content");
                if (message.length() > 0) {
                    SyncFacade.notifyUpdate(message, "mtopChannel.onResponse");
                }
                // Success is reported with code "200" and the returned content as its message,
                // which may be empty.
                SyncFacade.notifySendResult(dataId, true, "200", message);
            } else {
                // A null response is reported with an empty code and message.
                SyncFacade.notifySendResult(dataId, false, response == null ? "" : response.getRetCode(),
                        response == null ? "" : response.getRetMsg());
            }
        } catch (Exception e) {
            // Any exception, including a JSON error or one thrown by notifyUpdate, becomes a
            // failed result with the exception text as its message.
            SyncFacade.notifySendResult(dataId, false, "", String.valueOf(e));
        }
    }
}

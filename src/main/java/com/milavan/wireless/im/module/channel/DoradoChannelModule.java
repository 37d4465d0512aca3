/*
 * Connects CDSS topic updates to a single IResponseListener. initialize attaches update callbacks
 * to the message and conversation topics and a refresh hook to the phrase topic, then initializes
 * all three topics. On a "success" update the callback converts the rows with parse and forwards
 * the list to the listener held at that moment. That listener is the mResponseListener field,
 * which registerMessageListener, unRegisterMessageListener and recycle set or clear.
 */
package com.milavan.wireless.im.module.channel;

import android.text.TextUtils;
import android.util.Log;

import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.DataUpdateListener;
import com.milavan.wireless.cdss.DataUpdateRefreshListener;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DoradoChannelModule implements IChannelModule {

    public static final String DORADO_MESSAGE_TOPIC = "guoguo_im_message";
    public static final String DORADO_CONVERSATION_TOPIC = "guoguo_im_conversation";
    public static final String DORADO_PHRASE_TOPIC = "guoguo_im_usual";

    private IResponseListener mResponseListener;
    /**
     * Resolves the engine's logger on every call rather than capturing it once, so log() uses
     * whatever logger IMServiceEngine returns when a warning is written.
     */
    private Supplier<L> log = new Supplier<L>() {
        @Override
        public L get() {
            return IMServiceEngine.getInstance().getLog();
        }
    };
    private L log() {
        return log.get();
    }

    private static final String TAG = DoradoChannelModule.class.getSimpleName();
    @Override
    public boolean initialize(Map<String, Object> params) {

        CDSS.addDataUpdateListener(DORADO_MESSAGE_TOPIC, new DataUpdateListener() {
            @Override
            public void onUpdate(String name, UpdateInfoDO updateInfoDO) {
                // Names are handled three ways: "onInfo" is ignored silently, "success" is parsed
                // and forwarded, and anything else, including a null or empty name, only logs a
                // warning.
                if (TextUtils.isEmpty(name) || !"onInfo".equals(name)) {
                    if (!TextUtils.isEmpty(name) && "success".equals(name)) {
                        List<MessageResponse> msgList = parse(updateInfoDO);
                        // parse yields null for an update with no rows, and the listener may not
                        // be registered yet or may already be recycled; either way the batch is
                        // dropped with a warning.
                        if (msgList != null && mResponseListener != null) {
                            mResponseListener.onMessageReceived(msgList);
                        } else {
                            log().w("MilavanIM", "No message updated from Dorado.");
                        }
                    } else {
                        log().w("MilavanIM", "No message updated from Dorado.");
                    }
                }
            }
        });

        CDSS.addDataUpdateListener(DORADO_CONVERSATION_TOPIC, new DataUpdateListener() {
            @Override
            public void onUpdate(String name, UpdateInfoDO updateInfoDO) {
                if (TextUtils.isEmpty(name) || !"onInfo".equals(name)) {
                    if (!TextUtils.isEmpty(name) && "success".equals(name)) {
                        List<MessageResponse> msgList = parse(updateInfoDO);
                        if (msgList != null && mResponseListener != null) {
                            // Same flow as the message topic, but the batch goes to
                            // onConversationReceived.
                            mResponseListener.onConversationReceived(msgList);
                        } else {
                            log().w("MilavanIM", "No conversation updated from Dorado.");
                        }
                    } else {
                        log().w("MilavanIM", "No conversation updated from Dorado.");
                    }
                }
            }
        });

        // The phrase topic only gets a refresh hook that logs; its data is not parsed or forwarded
        // anywhere in this class.
        CDSS.addUpdateRefreshListener(DORADO_PHRASE_TOPIC, new DataUpdateRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "dorado refresh event.");
            }

            @Override
            public int refreshTime() {
                return 2000;
            }
        });
        initTopics();
        Log.i(TAG, "IM topics initialized.");
        return true;
    }

    /**
     * Maps each DataRowDO one to one onto a MessageResponse, copying data, uuid, localId and
     * method, so an update with three rows gives three responses. Returns null, not an empty list,
     * for a null update or a null or empty child list, which the callbacks treat as nothing to
     * forward.
     */
    private List<MessageResponse> parse(UpdateInfoDO updateInfoDO) {
        if (updateInfoDO != null && updateInfoDO.getChildList() != null && updateInfoDO.getChildList().size() > 0) {
            List<MessageResponse> msgList = new ArrayList<MessageResponse>();
            for (DataRowDO dataRowDO : updateInfoDO.getChildList()) {
                MessageResponse response = new MessageResponse();
                response.setMessage(dataRowDO.data);
                response.setUuid(dataRowDO.uuid);
                response.setMsgUniqueKey(dataRowDO.localId);
                response.setMethod(dataRowDO.method);
                msgList.add(response);
            }
            return msgList;
        } else {
            return null;
        }
    }

    @Override
    public void initTopics() {
        CDSS.initTopics(DORADO_MESSAGE_TOPIC, DORADO_CONVERSATION_TOPIC, DORADO_PHRASE_TOPIC);
    }

    @Override
    public void registerMessageListener(IResponseListener messageListener) {
        // Only one listener is held; a second registration replaces the first.
        mResponseListener = messageListener;
    }

    @Override
    public void unRegisterMessageListener(IResponseListener messageListener) {
        // Clears only when the same instance is passed, so unregistering a listener that was
        // already replaced leaves the newer one in place.
        if (mResponseListener != null && mResponseListener == messageListener) {
            mResponseListener = null;
        }
    }

    @Override
    public void recycle() {
        // Drops the listener only; the CDSS subscriptions added in initialize stay attached, so
        // later updates are logged and discarded.
        mResponseListener = null;
    }
}

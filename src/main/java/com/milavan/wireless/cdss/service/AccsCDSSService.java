/*
 * Receives ACCS push and send-result callbacks for the SDK's service id. Incoming data is decoded
 * as UTF-8 and handed to SyncFacade. Results from onSendData and onResponse are moved onto
 * DoradoExecutorService, where the dataId is split into topics and a request id. Each topic's
 * registered ChannelResponseListener is then told of success or failure, and failures are also
 * recorded with AlarmMonitor under an alarm type chosen by the request id. Only onSendData results
 * reach listeners.
 */
package com.milavan.wireless.cdss.service;

import android.app.Application;
import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.DoradoExecutorService;
import com.milavan.wireless.cdss.core.channel.AccsChannel;
import com.milavan.wireless.cdss.core.channel.Channel;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.facade.SyncFacade;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.monitor.alarm.AlarmType;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.milavan.wireless.cdss.utils.LOG;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.base.TaoBaseService;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class AccsCDSSService extends TaoBaseService {

    /**
     * Tags which callback produced a result, since handerTopicResponseListener acts only on
     * EVENT_TYPE_onSendData.
     */
    private static final int EVENT_TYPE_onSendData = 1;
    private static final int EVENT_TYPE_onResponse = 2;

    private void ensureContext() {
        if (LOG.debugMode && getApplication() != null) {
            Application app = getApplication();
            LOG.i("AccsCDSSService.ensureContext application=" + app + ", class=" + app.getClass().getName());
        }
        // Sets the shared application context only when none is set yet, so an existing context is
        // kept.
        if (CDSSContext.appContext == null) {
            CDSSContext.setAppContext(getApplication());
        }
    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo info) {
    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo info) {
        // Runs before the service id check, so the context is filled even when the data belongs to
        // another service.
        ensureContext();
        if (AccsChannel.getServiceId().equals(serviceId)) {
            LOG.i("AccsCDSSService.onData dataId=" + dataId + ", userId=" + userId + ",ExtraInfo=" + info);
            // Null or empty payloads produce no notification.
            if (data != null) {
                String acsMessage = new String(data, Charset.forName("UTF-8"));
                if (!TextUtils.isEmpty(acsMessage)) {
                    SyncFacade.notifyUpdate(acsMessage, "AccsCDSSService.onData");
                }
            }
        }
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo info) {
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo info) {
        // onSendData carries no payload, so an empty array is passed and listeners receive "" as
        // the message.
        resultForSend(serviceId, dataId, errorCode, new byte[0], info, "onSendData", EVENT_TYPE_onSendData);
    }

    private void resultForSend(final String serviceId, final String dataId, final int errorCode, final byte[] bytes, ExtraInfo info, final String fromMethod, final int eventType) {
        if (AccsChannel.getServiceId().equals(serviceId)) {

            CDSSLogger.debug("AccsCDSSService", "request accs result ." + fromMethod + " dataId=" + dataId + ", errorCode=" + errorCode + ",ExtraInfo=" + info);
            // Only code 200 counts as success; every other code leads to onFail and an alarm.
            boolean success = (200 == errorCode);
            if (!success && ACCSManager.isChannelError(getApplicationContext(), errorCode)) {
            }
            final boolean finalSuccess = success;
            // Listener calls run on the executor rather than on the ACCS callback thread.
            DoradoExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (LOG.debugMode) {
                        LOG.d("AccsCDSSService." + fromMethod + " callListener , now in thread:" + Thread.currentThread().getName());
                    }
                    callListener(dataId, bytes, finalSuccess, errorCode, eventType);
                }
            });
        }
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] bytes, ExtraInfo info) {
        resultForSend(serviceId, dataId, errorCode, bytes, info, "onResponse", EVENT_TYPE_onResponse);
    }

    /**
     * Parsed form of a dataId: the topics the request was sent for and the request id naming its
     * kind, such as "init", "data" or "upward".
     */
    static class RequestInfo {
        String requestId;
        String[] topics;
    }

    private void callListener(String dataId, byte[] response, boolean success, int errorCode, int eventType) {
        RequestInfo requestInfo = getRequestInfo(dataId);
        // A dataId that did not parse leaves topics null, so nothing is notified.
        if (requestInfo == null || requestInfo.topics == null || requestInfo.topics.length < 1) return;
        for (String topic : requestInfo.topics) {
            handerTopicResponseListener(topic, eventType, requestInfo, success, response, errorCode);
        }
    }

    private void handerTopicResponseListener(String topic, int eventType, RequestInfo requestInfo, boolean success, byte[] response, int errorCode) {
        // 仅处理 onSendData 事件
        if (EVENT_TYPE_onSendData != eventType) return;
        ChannelResponseListener channelResponseListener = ChannelContainer.getChannelResponseListener(topic);
        // Topics without a registered listener are skipped, and for them no failure alarm is
        // recorded either.
        if (channelResponseListener == null) return;
        String requestId = requestInfo.requestId;
        if (success) {
            // The "init" and "data" checks only add log lines; onSuccess is called for every
            // request id.
            if ("init".equals(requestId)) {
                CDSSLogger.debug("INIT", " <4>  init request accs response success topic {} ", topic);
            }
            if ("data".equals(requestId)) {
                CDSSLogger.debug("DATA", "<2> pull data request success topic: {}", topic);
            }
            channelResponseListener.onSuccess(topic, requestId, buildResponseJson(response));
        } else {
            channelResponseListener.onFail(topic, String.valueOf(errorCode), requestId, buildResponseJson(response));
            if ("init".equals(requestId)) {
                AlarmMonitor.addFailTrack(AlarmType.init_accs_error, topic, "topic {} code {}", topic, errorCode);
            } else if ("sequence".equals(requestId)) {
                AlarmMonitor.addFailTrack(AlarmType.sequence_accs_error, topic, "topic {} code {}", topic, errorCode);
            } else if ("data".equals(requestId)) {
                AlarmMonitor.addFailTrack(AlarmType.data_sync_accs, topic, "topic {} code {}", topic, errorCode);
            } else if ("upward".equals(requestId)) {
                AlarmMonitor.addFailTrack(AlarmType.upward_accs, topic, "topic {} code {}", topic, errorCode);
            } else if ("uninit".equals(requestId)) {
                AlarmMonitor.addFailTrack(AlarmType.close_sync_data_error, topic, "topic {} code {}", topic, errorCode);
            } else {
                // Any request id not matched above, including null, is recorded as upload_error.
                AlarmMonitor.addFailTrack(AlarmType.upload_error, topic, "topic {} code {}", topic, errorCode);
            }
        }
    }

    private String buildResponseJson(byte[] response) {
        String jsonMsg = "";
        try {
            // The Java platform must support "utf-8", so the catch is not reached in practice; if
            // it were, "" would be returned.
            jsonMsg = new String(response, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return jsonMsg;
    }


    /**
     * Expects topics, then SEP2, then the request id, where the topics may be several names joined
     * by SEP1. For example, with SEP1 written as T and SEP2 as S, "aTbSinit" gives topics [a, b]
     * and request id "init". Anything that does not split into exactly two parts yields a
     * RequestInfo with both fields null.
     */
    private RequestInfo getRequestInfo(String dataId) {
        RequestInfo info = new RequestInfo();
        try {
            if (dataId.contains(Channel.SEP2)) {
                // String.split treats the separator as a regular expression and drops trailing
                // empty parts, so "aS" yields one part and is rejected.
                String[] dataIds = dataId.split(Channel.SEP2);
                if (dataIds.length == 2) {
                    if (dataIds[0].contains(Channel.SEP1)) {
                        info.topics = dataIds[0].split(Channel.SEP1);
                    } else {
                        info.topics = new String[]{dataIds[0]};
                    }
                    info.requestId = dataIds[1];
                }
            }
        } catch (Exception e) {
            // Reached, for example, when dataId is null; the empty RequestInfo is still returned.
            LOG.e("AccsCDSSService.getRequestInfo fail ", e);
        }
        return info;
    }
}

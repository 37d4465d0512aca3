/*
 * Hands location upload batches to CDSS and relays each response to the registered
 * ITransferCallback. init may schedule a config sync through CDSSReflectionConfigCenter.
 * notifyUpload logs the batch, refuses to send when CDSSContext has no user id, and otherwise
 * registers mChannelResponseListener for the tag before calling CDSS.request. The callback field
 * is set through setCallback and read on every response, so a response that arrives while it is
 * null is logged and dropped. isValid reports whether the CDSS class can be loaded by name.
 */
package com.milavan.wireless.transfer.locus.dorado;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.notify.NotifyStatusMessage;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.transfer.ITransferCallback;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.util.ApplicationUtil;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.locus.util.StringUtils;
import com.milavan.wireless.reflection.BaseInvocationHandler;
import com.milavan.wireless.reflection.ReflectionUtil;

/**
 * Upload channel backed by CDSS. Results are forwarded to the ITransferCallback with the CDSS
 * topic as the channel name.
 */
public class CDSSReflectionWatcher implements ITransferWatcher {

    private static final String CLS_CDSS_NAME = "com.milavan.wireless.cdss.CDSS";
    private static final String CLS_CDSSCONTEXT_NAME = "com.milavan.wireless.cdss.CDSSContext";
    private static final String CALLBACK_UPDATE = "com.milavan.wireless.cdss.core.listener.ChannelResponseListener";

    private static final String TAG = CDSSReflectionWatcher.class.getSimpleName();

    /**
     * Sync is scheduled only when the init params request server config. The no-argument Handler
     * binds to the calling thread's Looper, so CDSSReflectionConfigCenter.sync runs on that thread
     * 10000 ms after init.
     */
    @Override
    public void init() {
        if (LocusConfig.getInitParams(ApplicationUtil.getApplication()).isUserServerConfig()) {   // 使用服务器配置
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CDSSReflectionConfigCenter.sync();
                }
            }, 10000);
        }
    }

    @Override
    public void notifyUpload(String tag, String data, String extra) {
        LogUtil.d(TAG, "notifyUpload:userid:" + getUserId() + data);
        // The array is parsed only to log each element; CDSS.request below receives the original
        // data string.
        JSONArray jsonArray = JSON.parseArray(data);
        LogUtil.d(TAG, "notifyUpload:userid: ================================= start =======================");
        for (int i = 0; i < jsonArray.size(); i++) {
            Object jsonObject = jsonArray.get(i);
            LogUtil.d(TAG, "notifyUpload: " + jsonObject);
        }
        LogUtil.d(TAG, "notifyUpload:userid: ================================= end =======================");

        // With no bound user, no request is made. The notification is marked as initialised but
        // failed, with an error text, and the intercept listener gets onBindUserError.
        if (StringUtils.isBlank(getUserId())) {
            LogUtil.d(TAG, "CDSS没有绑定的用户,跳过此次上报");
            if (ApplicationUtil.getApplication() != null) {
                NotifyStatusMessage message = new NotifyStatusMessage();
                message.setReportInit(true);
                message.setReportStatus(false);
                message.setReportTime(System.currentTimeMillis());
                message.setReportError("未绑定用户");
                LiveTrackingService.updateNotificationMessage(ApplicationUtil.getApplication(), message);
            }
            if (Locus.getOnLocationInterceptListener() != null) {
                Locus.getOnLocationInterceptListener().onBindUserError();
            }
            return;
        }
        // The listener is registered for this tag before the request is sent, so a response to it
        // can reach the callback.
        CDSS.addChannelResponseListener(tag, mChannelResponseListener);
        CDSS.request(tag, data, extra);
    }

    /**
     * Forwards tag, taskId and info unchanged, plus errorInfo on failure, to the current callback,
     * which is looked up at response time rather than when the request was made.
     */
    private final ChannelResponseListener mChannelResponseListener = new ChannelResponseListener() {
        @Override
        public void onSuccess(String tag, String taskId, String info) {
            LogUtil.d(TAG, "notifyUpload:success:" + tag + "_" + taskId + "_" + info);
            if (getCallback() == null) {
                return;
            }
            getCallback().onSuccess(tag, taskId, info);
        }

        @Override
        public void onFail(String tag, String taskId, String info, String errorInfo) {
            LogUtil.d(TAG, "notifyUpload:fail:" + tag + "_" + taskId + "_" + info + "_" + errorInfo);
            if (getCallback() == null) {
                return;
            }
            getCallback().onFail(tag, taskId, info, errorInfo);
        }
    };

    public BaseInvocationHandler reflectionChannelListener = new BaseInvocationHandler(CALLBACK_UPDATE) {
        public void onSuccess(String tag, String taskId, String info) {
            LogUtil.d(TAG, "notifyUpload:success:" + tag + "_" + taskId + "_" + info);
            if (CDSSReflectionWatcher.this.getCallback() == null) {
                return;
            }
            CDSSReflectionWatcher.this.getCallback().onSuccess(tag, taskId, info);
        }

        public void onFail(String tag, String taskId, String info, String errorInfo) {
            LogUtil.d(TAG, "notifyUpload:fail:" + tag + "_" + taskId + "_" + info + "_" + errorInfo);
            if (CDSSReflectionWatcher.this.getCallback() == null) {
                return;
            }
            CDSSReflectionWatcher.this.getCallback().onFail(tag, taskId, info, errorInfo);
        }
    };

    @Override
    public String getUserId() {
        return CDSSContext.userId;
    }

    @Override
    public boolean isValid() {
        return ReflectionUtil.getClassByName(CLS_CDSS_NAME).isSuccess();
    }

    /**
     * Shared by every response; replacing it through setCallback redirects responses to requests
     * that are still pending.
     */
    private ITransferCallback callback;

    @Override
    public void setCallback(ITransferCallback callback) {
        this.callback = callback;
    }

    @Override
    public ITransferCallback getCallback() {
        return this.callback;
    }

}

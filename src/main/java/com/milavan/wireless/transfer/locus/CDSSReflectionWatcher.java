/*
 * Sends location uploads through CDSS purely by reflection, and reports the watcher usable only
 * when the CDSS class can be loaded. init registers the "trail_orderdispatch_up" topic as a
 * no-login topic and, when server config is enabled, schedules a config sync ten seconds later.
 * notifyUpload reads the user id from a static CDSSContext field. Without an id it posts an
 * unbound-user status; otherwise it registers the channel listener proxy and issues the request.
 * Responses come back through that proxy and are forwarded to the ITransferCallback set by
 * setCallback.
 */
package com.milavan.wireless.transfer.locus;

import android.os.Handler;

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
 * CDSS反射方式传输策略
 */

public class CDSSReflectionWatcher implements ITransferWatcher {
    private static final String TAG = CDSSReflectionWatcher.class.getSimpleName();
    private static final String CLS_CDSS_NAME = "com.milavan.wireless.cdss.CDSS";
    private static final String CLS_CDSSCONTEXT_NAME = "com.milavan.wireless.cdss.CDSSContext";
    private static final String CALLBACK_UPDATE = "com.milavan.wireless.cdss.core.listener.ChannelResponseListener";

    /**
     * May be null; both forwarding methods check for that before calling it.
     */
    private ITransferCallback callback;

    /***
     * 实现一个代理
     */
    public BaseInvocationHandler reflectionChannelListener = new BaseInvocationHandler(CALLBACK_UPDATE) {

        public void onSuccess(String channelName, String dataKey, String sendData) {
            LogUtil.d(TAG, "notifyUpload:success:" + channelName + "_" + dataKey + "_" + sendData);
            if (getCallback() != null) {
                getCallback().onSuccess(channelName, dataKey, sendData);
            }
        }

        public void onFail(String channelName, String dataKey, String errorMessage, String sendData) {
            LogUtil.d(TAG, "notifyUpload:fail:" + channelName + "_" + dataKey + "_" + errorMessage + "_" + sendData);
            if (getCallback() != null) {
                getCallback().onFail(channelName, dataKey, errorMessage, sendData);
            }
        }
    };

    @Override
    public void init() {
        // 初始化TopicKey
        ReflectionUtil.exeStaticMethod(CLS_CDSS_NAME, "registerNoLoginTopics", new Object[]{new String[]{"trail_orderdispatch_up"}});

        if (LocusConfig.getInitParams(ApplicationUtil.getApplication()).isUserServerConfig()) {
            //配置同步中心
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CDSSReflectionConfigCenter.sync();
                }
            }, 10 * 1000);
        }

    }

    @Override
    public boolean isValid() {
        // Only checks that the class resolves; nothing in CDSS is invoked.
        return ReflectionUtil.getClassByName(CLS_CDSS_NAME).isSuccess();
    }

    @Override
    public void notifyUpload(String channelName, String dataKey, String sendData) {
        LogUtil.d(TAG, "notifyUpload:userid:" + getUserId() + dataKey);
        // A blank id, including the "" that getUserId returns when the field cannot be read, takes
        // this path and sends no data.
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
        } else {

            // Without both proxy parts the upload is dropped with no log line and no callback.
            if (reflectionChannelListener.getProxyClass() == null || reflectionChannelListener.getProxyObject() == null) {
                return;
            }

            // The listener is added before the request is issued, on every upload for the channel.
            ReflectionUtil.exeStaticMethod(CLS_CDSS_NAME, "addChannelResponseListener",
                    new Object[]{channelName, reflectionChannelListener.getProxyObject()},
                    new Class[]{String.class, reflectionChannelListener.getProxyClass()});

            ReflectionUtil.exeStaticMethod(CLS_CDSS_NAME, "request", new Object[]{channelName, dataKey, sendData});
        }
    }

    @Override
    public String getUserId() {
        // Any reflection failure or a null value gives "" rather than null; a non-null value is
        // cast to String.
        ReflectionUtil.Result result = ReflectionUtil.getStaticFieldValue(CLS_CDSSCONTEXT_NAME, "userId");
        if (result.isSuccess() && result.getObjResult() != null) {
            return (String) result.getObjResult();
        }
        return "";
    }

    @Override
    public void setCallback(ITransferCallback callback) {
        this.callback = callback;
    }

    @Override
    public ITransferCallback getCallback() {
        return this.callback;
    }
}

/*
 * Sends network API requests through MtopBusiness on a background thread and hands typed results
 * to a caller's MtopListener. send runs every registered MtopFilter before and after starting a
 * request. It builds the MtopRequest and MtopBusiness from MtopParams and attaches an RbListener.
 * The RbListener turns SDK callbacks into typed onSuccess or onFail calls. The single-thread
 * executor is static, so requests from all instances are prepared one at a time, in the order
 * submitted.
 */
package com.milavan.minisdk.motp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.util.ReflectUtil;

public class MNMtopRequest {
    /**
     * One worker thread shared by every instance; send only queues work and returns at once.
     */
    private static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);

    public <T extends MtopResponse> void send(final MtopParams mtopParams, final Class<T> responseClass,
                                              final MtopListener<T> listener) {
        // Any exception while preparing is printed, and the listener gets no callback for it.
        scheduledExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Null params return without any listener call.
                    if (mtopParams == null)
                        return;
                    for (MtopFilter filter : MtopManager.getInstance().getFilters()) {
                        // Before-filters run ahead of buildRequest, so any change they make to
                        // mtopParams is seen by the request.
                        filter.doBeforeRequest(mtopParams, MNMtopRequest.this);
                    }
                    MtopRequest request = buildRequest(mtopParams);
                    final MtopBusiness business = buildRemoteBusiness(request, mtopParams, null);
                    RbListener<T> rbListener = new RbListener<>(responseClass, listener, mtopParams.timer);
                    business.registerListener(rbListener);
                    business.startRequest();
                    // After-filters run right after startRequest returns and receive no response
                    // data.
                    for (MtopFilter filter : MtopManager.getInstance().getFilters()) {
                        filter.doAfterRequest(MNMtopRequest.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private MtopRequest buildRequest(MtopParams paramObj) {
        MtopRequest request = new MtopRequest();
        request.setApiName(paramObj.api);
        request.setVersion(paramObj.v);
        request.setNeedEcode(paramObj.ecode);
        // A session is always requested, whatever needLogin says.
        request.setNeedSession(true);
        // A non-blank dataString wins; otherwise the data map is serialized. dataParams gets the
        // map in both cases.
        if (StringUtils.isNotBlank(paramObj.dataString)) {
            request.setData(paramObj.dataString);
        } else {
            request.setData(ReflectUtil.convertMapToDataStr(paramObj.getDataMap()));
        }
        request.dataParams = paramObj.getDataMap();
        return request;
    }

    private MtopBusiness buildRemoteBusiness(MtopRequest request, MtopParams paramObj, String userAgent) {
        MtopBusiness business = MtopBusiness.build(request,
                StringUtils.isBlank(paramObj.ttid) ? SDKConfig.a().g() : paramObj.ttid);
        // The login UI is shown unless sessionOption is exactly "AutoLoginOnly".
        business.showLoginUI(!paramObj.sessionOption.equals("AutoLoginOnly"));
        business.protocol(ProtocolEnum.HTTP);
        business.useCache();
        // Only a positive wuaFlag enables it; zero or a negative value skips it.
        if (paramObj.wuaFlag > 0) {
            business.useWua();
        }
        // The match is case-insensitive: "post" gives POST, while empty, null or any other value
        // gives GET.
        if (TextUtils.isEmpty(paramObj.method) || !paramObj.method.toUpperCase().equals("POST")) {
            business.reqMethod(MethodEnum.GET);
        } else {
            business.reqMethod(MethodEnum.POST);
        }
        // 初始化headers
        if (paramObj.getHeaders() != null) {
            business.headers(paramObj.getHeaders());
        }

        // 支持自定义UA
        if (StringUtils.isNotBlank(userAgent)) {
            Map<String, String> header = new HashMap<>();
            header.put("User-Agent", userAgent);
            business.headers(header);
        }

        // 设置返回json类型:1. json, 2. originaljson
        if (!StringUtils.isBlank(paramObj.type) && ("json".equals(paramObj.type) || "originaljson".equals(paramObj.type))) {
            business.setJsonType(JsonTypeEnum.valueOf(paramObj.type.toUpperCase()));
        }

        System.out.println("======================paramObj:" + JSONObject.toJSONString(paramObj));

        // 设置菜鸟登录会话
        if(paramObj.needLogin){
            // The session id and account id from CNSessionManager are passed to the Mtop instance
            // with a fixed user key, and setUserInfo uses that same key. The account id becomes a
            // string by concatenation.
            business.getMtopInstance().c("milavan", CNSessionManager.getInstance().getCnSid(), CNSessionManager.getInstance().getCnAccountId() + "");
            business.setUserInfo("milavan");
        }

        return business;
    }

    /**
     * Adapts one request's SDK callbacks to the typed listener. All methods except onSystemError
     * are synchronized on this object, so those callbacks never run at the same time.
     */
    private class RbListener<T extends MtopResponse> implements IRemoteBaseListener, IRemoteCacheListener {
        private Class<T> responseClass;
        private MtopListener<T> listener;
        private boolean isTimeout = false;
        private long timer;

        public RbListener(Class<T> rs, MtopListener<T> rl, long timer) {
            responseClass = rs;
            listener = rl;
            this.timer = timer;
        }

        @Override
        public synchronized void onSuccess(int i, mtopsdk.mtop.domain.MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            // A null response, or isTimeout being true, drops the callback without telling the
            // listener.
            if (mtopResponse == null || isTimeout) {
                return;
            }
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("WXMtopRequest", "RemoteBusiness callback onSuccess");
            }

            try {
                // The body is decoded as UTF-8 and parsed with fastjson. On a parse failure the
                // error is printed and the listener gets a failure.
                if (listener != null && mtopResponse.getBytedata() != null) {
                    String body = new String(mtopResponse.getBytedata(), "utf-8");
                    T response;
                    try {
                        response = JSON.parseObject(body, responseClass);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFail(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), mtopResponse.getHeaderFields());
                        return;
                    }
                    // Success passes the parsed object and the response header fields. A null
                    // listener or a null body skips both outcomes.
                    Map<String, List<String>> headers = mtopResponse.getHeaderFields();
                    listener.onSuccess(response, headers);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public synchronized void onError(int i, mtopsdk.mtop.domain.MtopResponse mtopResponse, Object o) {
            if (mtopResponse != null && !isTimeout && TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("WXMtopRequest", "RemoteBusiness callback onError");
            }
            // The error reaches the listener even for a null response, with null code, message and
            // headers. isTimeout only gates the debug log here.
            if (listener != null) {
                Map<String, List<String>> headers = mtopResponse == null ? null : mtopResponse.getHeaderFields();
                listener.onFail(mtopResponse == null ? null : mtopResponse.getRetCode(),
                        mtopResponse == null ? null : mtopResponse.getRetMsg(), headers);
            }
        }

        @Override
        public synchronized void onCached(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object o) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d("WXMtopRequest", "RemoteBusiness callback onCached");
            }
            // A cache hit is reported as a failure with code "-1" and null headers, so cached data
            // never arrives as success.
            if (listener != null) {
                listener.onFail("-1", "缓存数据", null);
            }
        }

        /**
         * Forwards like onError, but without synchronization, the timeout check or the log.
         */
        @Override
        public void onSystemError(int i, mtopsdk.mtop.domain.MtopResponse mtopResponse, Object o) {
            if (listener != null) {
                Map<String, List<String>> headers = mtopResponse == null ? null : mtopResponse.getHeaderFields();
                listener.onFail(mtopResponse == null ? null : mtopResponse.getRetCode(),
                        mtopResponse == null ? null : mtopResponse.getRetMsg(), headers);
            }
        }
    }
}

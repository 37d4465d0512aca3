// Stand-in for the mtop gateway SDK's MtopBusiness (com.taobao.tao.remotebusiness): runs the built call through the pluggable handler of Mtop
// and answers through the caller's listener (success, business error or system error); no canned answers.
package com.taobao.tao.remotebusiness;

import android.os.Handler;
import android.os.Looper;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class MtopBusiness extends MtopBuilder {
    private IRemoteBaseListener listener;
    /**
     * showLoginUI and useCache are only stored here; this stub never opens a login page or reads a
     * cache, as the SDK does on an invalid session or a cached call.
     */
    private boolean showLoginUI = true;
    private boolean useCache;
    private int requestType;
    private Object requestContext;

    protected MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request) {
        return new MtopBusiness(mtop, request, mtop.getTtid());
    }

    public static MtopBusiness build(MtopRequest request, String ttid) {
        return new MtopBusiness(Mtop.instance("INNER", null, ttid), request, ttid);
    }

    public MtopBusiness registerListener(IRemoteBaseListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopBusiness showLoginUI(boolean show) {
        this.showLoginUI = show;
        return this;
    }

    public MtopBusiness useCache() {
        this.useCache = true;
        return this;
    }

    public MtopBusiness reqContext(Object context) {
        this.requestContext = context;
        return this;
    }

    public void startRequest() {
        startRequest(null);
    }

    /** Runs the call now; the answer reaches the listener on the main thread, as with the SDK. */
    public void startRequest(final Class<? extends BaseOutDo> outClass) {
        // execute() runs on the caller's thread before anything is posted, so unlike the SDK,
        // which sends the request in the background, this call blocks until the answer arrives;
        // only the listener callback is moved to the main thread.
        final MtopResponse response = execute();
        final IRemoteBaseListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(l, response, outClass);
            }
        });
    }

    private void deliver(IRemoteBaseListener l, MtopResponse response, Class<? extends BaseOutDo> outClass) {
        if (response.isApiSuccess()) {
            BaseOutDo out = null;
            if (outClass != null && response.getBytedata() != null) {
                try {
                    out = com.alibaba.fastjson.JSON.parseObject(new String(response.getBytedata(), "UTF-8"), outClass);
                } catch (Exception ignored) {
                }
            }
            l.onSuccess(requestType, response, out, requestContext);
        } else if (response.isSystemError() || response.isNetworkError() || response.isSessionInvalid()
                || response.isMtopSdkError()) {
            l.onSystemError(requestType, response, requestContext);
        } else {
            l.onError(requestType, response, requestContext);
        }
    }

    @Override
    public MtopBusiness reqMethod(mtopsdk.mtop.domain.MethodEnum method) {
        super.reqMethod(method);
        return this;
    }

    @Override
    public MtopBusiness protocol(mtopsdk.mtop.domain.ProtocolEnum protocol) {
        super.protocol(protocol);
        return this;
    }

    @Override
    public MtopBusiness headers(java.util.Map<String, String> headers) {
        super.headers(headers);
        return this;
    }

    @Override
    public MtopBusiness setJsonType(mtopsdk.mtop.domain.JsonTypeEnum jsonType) {
        super.setJsonType(jsonType);
        return this;
    }

    @Override
    public MtopBusiness setUserInfo(String userInfo) {
        super.setUserInfo(userInfo);
        return this;
    }

    @Override
    public MtopBusiness useWua(int flag) {
        super.useWua(flag);
        return this;
    }

    @Override
    public MtopBusiness useWua() {
        super.useWua();
        return this;
    }
}

/*
 * Turns a MtopRequestParams into an MtopBusiness call and relays the outcome to an
 * HxRequestListener. requestMtop merges the request's data and headers with values from the static
 * adapter. It then picks the method, version, Mtop instance and security flags, registers a
 * ListenerWrapper and starts the request. ListenerWrapper reports every callback to the adapter
 * first, then decodes the UTF-8 response body with fastjson into the listener's success or failure
 * type, which TypeUtil reads from the listener's generic interface. When no adapter is set, every
 * adapter step is skipped and a default Mtop instance is used.
 */
package com.milavan.wireless.networkservice;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.wireless.hybridx.ecology.api.network.INetworkService;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.framework.util.StringUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteCacheListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;

/**
 * 网络接口
 */
public class NetworkService implements INetworkService {


    /**
     * Static and shared by every NetworkService and ListenerWrapper; it is assigned from outside
     * this class. While null, no common params, headers, page name or ttid are added and results
     * are not reported.
     */
    public static INetWorkServiceAdapter netWorkServiceAdapter;


    @Override
    public <T, P> void requestMtop(Context context, final MtopRequestParams requestParams, final HxRequestListener<T, P> hxRequestListener) {
        // A null request fails synchronously with code -1001 and no headers or body, and nothing
        // is sent.
        if (null == requestParams) {
            if (null != hxRequestListener) {
                hxRequestListener.onFailure("-1001", "参数空", null, null);
            }
            return;
        }

        String api = requestParams.api;
        String method = requestParams.method;
        String version = requestParams.version;
        JSONObject params;
        // The data object is filled in place, so the caller's requestParams.data also receives the
        // merged common params.
        if (null == requestParams.data) {
            params = new JSONObject();
            requestParams.data = params;
        } else {
            params = requestParams.data;
        }

        // 公共参数注入
        Map<String, String> common = null;
        if (null != netWorkServiceAdapter) {
            common = netWorkServiceAdapter.getCommonParams(requestParams);
        }
        // Common params only fill keys the request lacks: data {"a":1} with common
        // {"a":"x","b":"y"} yields {"a":1,"b":"y"}.
        if (null != common && 0 != common.size()) {
            for (Map.Entry<String, String> entry : common.entrySet()) {
                String key = entry.getKey();
                if (!params.containsKey(key)) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }

        // Header precedence: request headers are copied first, the adapter's page name then
        // overwrites any pageName among them, and common headers only fill keys still missing. For
        // example, a request header pageName=p1 with adapter page name Home sends pageName=Home.
        Map<String, String> headers = new HashMap<String, String>();
        if (null != requestParams.headers) {
            headers.putAll(requestParams.headers);
        }
        String pageName = null;
        if (null != netWorkServiceAdapter) {
            pageName = netWorkServiceAdapter.getPageName(context);
        }
        if (!TextUtils.isEmpty(pageName)) {
            headers.put("pageName", pageName);
        }

        // 公共头部注入
        Map<String, String> commonHeaders = null;
        if (null != netWorkServiceAdapter) {
            commonHeaders = netWorkServiceAdapter.getCommonHeaders(requestParams);
        }
        if (null != commonHeaders && 0 != commonHeaders.size()) {
            for (Map.Entry<String, String> entry : commonHeaders.entrySet()) {
                if (!headers.containsKey(entry.getKey())) {
                    headers.put(entry.getKey(), entry.getValue());
                }
            }
        }

        // Defaults to POST; only a method equal to GET ignoring case, such as "get", switches to
        // GET, and any other value like "PUT" stays POST.
        MethodEnum postOrGet = MethodEnum.POST;
        if (!StringUtil.isTrimEmptyOrNull(method)) {
            if (method.equalsIgnoreCase("GET")) {
                postOrGet = MethodEnum.GET;
            }
        }
        // A null or whitespace-only version becomes 1.0.
        if (StringUtil.isTrimEmptyOrNull(version)) {
            version = "1.0";
        }

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(api);
        mtopRequest.setVersion(version);
        // Ecode is set only when ecode is 1 and needLogin is true; ecode 1 alone still triggers
        // the multi-account session below.
        if (1 == requestParams.ecode && requestParams.needLogin) {
            mtopRequest.setNeedEcode(true);
        } else {
            mtopRequest.setNeedEcode(false);
        }
        // Serialised after the common-param merge, so the sent data includes those params; later
        // changes to params are not sent.
        mtopRequest.setData(params.toJSONString());

        String ttid = null;
        if (null != netWorkServiceAdapter) {
            ttid = netWorkServiceAdapter.getTtid();
        }

        MtopBusiness mtopBusiness;
        // Uses the adapter's Mtop instance when it returns one for this ttid, otherwise the
        // instance named INNER built from this call's context; ttid is null when there is no
        // adapter.
        if (null != netWorkServiceAdapter && null != netWorkServiceAdapter.getMtopInstance(ttid)) {
            mtopBusiness = MtopBusiness.build(netWorkServiceAdapter.getMtopInstance(ttid), mtopRequest);
        } else {
            mtopBusiness = MtopBusiness.build(Mtop.instance("INNER", context, ttid), mtopRequest);
        }
        mtopBusiness.showLoginUI(false);
        mtopBusiness.useCache();
        // isSec 1 maps to useWua(0); any other value maps to -1.
        mtopBusiness.useWua(1 == requestParams.isSec ? 0 : -1);
        mtopBusiness.protocol(ProtocolEnum.HTTPSECURE);
        mtopBusiness.reqMethod(postOrGet);
        // Headers are attached only when at least one was collected.
        if (0 != headers.size()) {
            mtopBusiness.headers(headers);
        }

        // Registers the current CN session under "milavan" and tags this request with the same
        // key; the account id becomes a string by concatenation.
        if (1 == requestParams.ecode) {
            // multi account
            mtopBusiness.getMtopInstance().registerMultiAccountSession(
                    "milavan",
                    CNSessionManager.getInstance().getCnSid(),
                    CNSessionManager.getInstance().getCnAccountId() + "");
            mtopBusiness.setUserInfo("milavan");
        }

        mtopBusiness.setJsonType(JsonTypeEnum.valueOf("JSON"));
        // The start time is taken here, just before startRequest, and is handed to the adapter's
        // onRequestResult when a callback arrives.
        mtopBusiness.registerListener(new ListenerWrapper<T, P>(hxRequestListener, mtopRequest, System.currentTimeMillis()));
        mtopBusiness.startRequest();
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    private Context context;


    /**
     * Adapts MtopBusiness callbacks to the HxRequestListener. Each callback reports to the adapter
     * before the null-listener check, so results are observed even without a listener. Failure
     * codes encode the callback (-2xxx system error, -3xxx error, -4xxx cached, -5xxx success) and
     * the fault (x001 no response, x002 no bytes, x003 parse failure).
     */
    private static class ListenerWrapper<T, P> implements IRemoteBaseListener, IRemoteCacheListener {
        private final MtopRequest request;
        private final HxRequestListener<T, P> listener;
        private final long startTime;

        private ListenerWrapper(HxRequestListener<T, P> listener, MtopRequest request, long startTime) {
            this.listener = listener;
            this.request = request;
            this.startTime = startTime;
        }

        @Override
        public void onSystemError(int code, MtopResponse response, Object handler) {
            if (null != netWorkServiceAdapter) {
                netWorkServiceAdapter.onRequestResult(request, response, startTime);
            }
            if (null == listener) return;

            if (null == response) {
                listener.onFailure("-2001", "onSystemError # response null", null, null);
                return;
            }
            String retCode = response.getRetCode();
            String retMsg = response.getRetMsg();
            Map<String, List<String>> map = response.getHeaderFields();
            P body = null;
            // A missing, empty or unparseable body is not an error here: body stays null and
            // onFailure still gets the response's retCode, retMsg and headers.
            try {
                if (null != response.getBytedata() && 0 < response.getBytedata().length) {
                    String data = new String(response.getBytedata(), Charset.forName("UTF-8"));
                    body = JSONObject.parseObject(data, TypeUtil.getFailureType(listener));
                }
            } catch (Exception ignored) {
            }
            listener.onFailure(retCode, retMsg, map, body);
        }

        @Override
        public void onError(int code, MtopResponse response, Object handler) {
            if (null != netWorkServiceAdapter) {
                netWorkServiceAdapter.onRequestResult(request, response, startTime);
            }
            if (null == listener) return;

            if (null == response) {
                listener.onFailure("-3001", "onError # response null", null, null);
                return;
            }
            String retCode = response.getRetCode();
            String retMsg = response.getRetMsg();
            Map<String, List<String>> map = response.getHeaderFields();
            P body = null;
            // Same body handling as onSystemError; only the null-response code differs.
            try {
                if (null != response.getBytedata() && 0 < response.getBytedata().length) {
                    String data = new String(response.getBytedata(), Charset.forName("UTF-8"));
                    body = JSONObject.parseObject(data, TypeUtil.getFailureType(listener));
                }
            } catch (Exception ignored) {
            }
            listener.onFailure(retCode, retMsg, map, body);
        }

        @Override
        public void onCached(MtopCacheEvent event, BaseOutDo baseOutDo, Object handler) {
            // The response comes from the cache event and stays null when the event is null, which
            // is then what the adapter receives.
            MtopResponse response = null;
            if (null != event) {
                response = event.mtopResponse;
            }
            if (null != netWorkServiceAdapter) {
                netWorkServiceAdapter.onRequestResult(request, response, startTime);
            }
            if (null == listener) return;

            if (null == response) {
                listener.onFailure("-4001", "onCached # response null", null, null);
                return;
            }
            // Only a null byte array is rejected; an empty one is handed to the parser.
            if (null == response.getBytedata()) {
                listener.onFailure("-4002", "onCached # bytedata null", null, null);
                return;
            }
            T result;
            Map<String, List<String>> map;
            // Any exception while decoding or parsing turns the cache hit into onFailure -4003
            // instead of onSuccess.
            try {
                result = JSONObject.parseObject(new String(response.getBytedata(), Charset.forName("UTF-8")), TypeUtil.getSucceedType(listener));
                map = response.getHeaderFields();
            } catch (Exception e) {
                listener.onFailure("-4003", "Json解析异常", null, null);
                return;
            }
            listener.onSuccess(result, map);
        }

        @Override
        public void onSuccess(int code, MtopResponse response, BaseOutDo baseOutDo, Object handler) {
            if (null != netWorkServiceAdapter) {
                netWorkServiceAdapter.onRequestResult(request, response, startTime);
            }
            if (null == listener) return;

            if (null == response) {
                listener.onFailure("-5001", "onSuccess # response null", null, null);
                return;
            }
            // Same checks as onCached with the -5xxx codes: a null response, null bytes or a parse
            // failure each end in onFailure instead of onSuccess.
            if (null == response.getBytedata()) {
                listener.onFailure("-5002", "onSuccess # bytedata null", null, null);
                return;
            }
            T result;
            Map<String, List<String>> map;
            try {
                result = JSONObject.parseObject(new String(response.getBytedata(), Charset.forName("UTF-8")), TypeUtil.getSucceedType(listener));
                map = response.getHeaderFields();
            } catch (Exception e) {
                listener.onFailure("-5003", "Json解析异常", null, null);
                return;
            }
            listener.onSuccess(result, map);
        }
    }
}

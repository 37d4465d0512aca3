// Stand-in for the mtop gateway SDK (mtopsdk.mtop.intf.MtopBuilder): builds the call (method, headers, session) and runs it through the filter chain;
// the answer comes back through the caller's listener.
package mtopsdk.mtop.intf;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.domain.Request;
import mtopsdk.network.domain.Response;

public class MtopBuilder {
    protected final Mtop mtopInstance;
    protected final MtopRequest request;
    protected final String ttid;
    protected MethodEnum method = MethodEnum.GET;
    protected ProtocolEnum protocol = ProtocolEnum.HTTPSECURE;
    protected JsonTypeEnum jsonType = JsonTypeEnum.JSON;
    protected final Map<String, String> requestHeaders = new HashMap<String, String>();
    protected String userInfo;
    protected int wuaFlag = -1;
    protected final List<MtopCallback.MtopFinishListener> finishListeners = new ArrayList<MtopCallback.MtopFinishListener>();

    public MtopBuilder(Mtop mtopInstance, MtopRequest request, String ttid) {
        this.mtopInstance = mtopInstance;
        this.request = request;
        this.ttid = ttid;
    }

    public Mtop getMtopInstance() {
        return mtopInstance;
    }

    public MtopRequest getRequest() {
        return request;
    }

    public MtopBuilder addListener(MtopCallback.MtopFinishListener listener) {
        if (listener != null) finishListeners.add(listener);
        return this;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) this.method = method;
        return this;
    }

    public MtopBuilder protocol(ProtocolEnum protocol) {
        if (protocol != null) this.protocol = protocol;
        return this;
    }

    public MtopBuilder headers(Map<String, String> headers) {
        if (headers != null) requestHeaders.putAll(headers);
        return this;
    }

    public MtopBuilder setJsonType(JsonTypeEnum jsonType) {
        if (jsonType != null) this.jsonType = jsonType;
        return this;
    }

    public MtopBuilder setUserInfo(String userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public MtopBuilder useWua() {
        return useWua(0);
    }

    public MtopBuilder useWua(int flag) {
        this.wuaFlag = flag;
        return this;
    }

    /** Builds the call and runs it through the instance's filters; the handler answers it. */
    protected MtopResponse execute() {
        MtopContext ctx = new MtopContext();
        ctx.mtopInstance = mtopInstance;
        ctx.setRequest(request);
        Request netRequest = new Request();
        netRequest.method = method.name();
        netRequest.headers = new HashMap<String, String>(requestHeaders);
        netRequest.headers.put("x-t", String.valueOf(System.currentTimeMillis() / 1000));
        if (ttid != null) netRequest.headers.put("x-ttid", ttid);
        String sid = userInfo == null ? null : mtopInstance.getMultiAccountSid(userInfo);
        if (sid != null) netRequest.headers.put("x-sid", sid);
        ctx.networkRequest = netRequest;
        long start = System.currentTimeMillis();
        mtopInstance.getMtopConfig().filterManager.start(null, ctx);
        MtopResponse response = ctx.mtopResponse;
        if (response == null) {
            response = Mtop.execute(ctx);
            ctx.setResponse(response);
        }
        if (response.getApi() == null) response.setApi(request.getApiName());
        if (response.getV() == null) response.setV(request.getVersion());
        MtopStatistics stat = new MtopStatistics();
        stat.totalTime = System.currentTimeMillis() - start;
        stat.c = stat.totalTime;
        response.setMtopStat(stat);
        Response netResponse = new Response();
        netResponse.headers = response.getHeaderFields();
        ctx.networkResponse = netResponse;
        mtopInstance.getMtopConfig().filterManager.callback(null, ctx);
        return response;
    }

    public MtopResponse syncRequest() {
        return execute();
    }

    /** Runs the call now; the answer reaches the listeners on the main thread, as with the SDK. */
    public void asyncRequest() {
        // execute() runs here on the calling thread, so this call blocks until the handler
        // answers, unlike the SDK's background call. Listeners added after this call are not told.
        final MtopFinishEvent event = new MtopFinishEvent(execute());
        final List<MtopCallback.MtopFinishListener> listeners = new ArrayList<MtopCallback.MtopFinishListener>(finishListeners);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (MtopCallback.MtopFinishListener listener : listeners) {
                    listener.onFinished(event, null);
                }
            }
        });
    }
}

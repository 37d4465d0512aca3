// Stand-in for the mtop gateway SDK (mtopsdk.mtop.intf.Mtop): no gateway server here, so each built request goes to a pluggable RequestHandler
// (a test's or the start runner's own, set with setRequestHandler); without one, a call answers a network error.
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class Mtop {
    /** Answers one gateway call: gets the built context (request, headers, method), returns the response. */
    public interface RequestHandler {
        MtopResponse handle(MtopContext mtopContext);
    }

    private static final Map<String, Mtop> instanceMap = new ConcurrentHashMap<String, Mtop>();
    private static volatile RequestHandler requestHandler;

    private final String instanceId;
    private final MtopConfig mtopConfig;
    private final Map<String, String[]> multiAccountSessions = new HashMap<String, String[]>();
    volatile String ttid;
    volatile Context context;

    private Mtop(String instanceId) {
        this.instanceId = instanceId;
        this.mtopConfig = new MtopConfig(instanceId);
    }

    public static Mtop instance(String instanceId, Context context, String ttid) {
        String id = instanceId == null ? "INNER" : instanceId;
        Mtop mtop = instanceMap.get(id);
        if (mtop == null) {
            synchronized (Mtop.class) {
                mtop = instanceMap.get(id);
                if (mtop == null) {
                    mtop = new Mtop(id);
                    instanceMap.put(id, mtop);
                }
            }
        }
        if (context != null) mtop.context = context.getApplicationContext();
        if (ttid != null) mtop.ttid = ttid;
        return mtop;
    }

    public static Mtop instance(Context context) {
        return instance("INNER", context, null);
    }

    public static void setRequestHandler(RequestHandler handler) {
        requestHandler = handler;
    }

    /** Runs the handler for one built call (used by the ExecuteCallBeforeFilter). */
    public static MtopResponse execute(MtopContext mtopContext) {
        // Where the SDK sends the call over the network, this stub only asks the static handler.
        // With no handler, or a null answer, it builds a network error with response code -200,
        // which AbstractCallImpl.isNoNetworkError reads as no network.
        RequestHandler handler = requestHandler;
        MtopResponse response = null;
        if (handler != null) {
            response = handler.handle(mtopContext);
        }
        if (response == null) {
            response = new MtopResponse(mtopContext.mtopRequest.getApiName(), mtopContext.mtopRequest.getVersion(),
                    MtopResponse.NETWORK_ERROR, "no gateway handler");
            response.setResponseCode(-200);
        }
        return response;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public MtopConfig getMtopConfig() {
        return mtopConfig;
    }

    public String getTtid() {
        return ttid;
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    public void registerMultiAccountSession(String userInfo, String sid, String userId) {
        synchronized (multiAccountSessions) {
            multiAccountSessions.put(userInfo, new String[]{sid, userId});
        }
    }

    /** Scrambled name of registerMultiAccountSession. */
    public void c(String userInfo, String sid, String userId) {
        registerMultiAccountSession(userInfo, sid, userId);
    }

    public String getMultiAccountSid(String userInfo) {
        synchronized (multiAccountSessions) {
            String[] s = multiAccountSessions.get(userInfo);
            return s == null ? null : s[0];
        }
    }
}

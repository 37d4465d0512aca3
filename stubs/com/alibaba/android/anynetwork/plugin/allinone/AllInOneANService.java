// Stand-in for the network abstraction's service (com.alibaba.android.anynetwork.plugin.allinone.AllInOneANService):
// no update server here; a check answers a failed response unless a handler (a test's or the start runner's) is set.
package com.alibaba.android.anynetwork.plugin.allinone;

import android.content.Context;

import com.alibaba.android.anynetwork.core.ANResponse;

public class AllInOneANService {
    public interface UpdateHandler {
        ANResponse handle(String group, String ttid, int env, Object params);
    }

    private static volatile UpdateHandler handler;
    private final Context context;

    public AllInOneANService(Context context) {
        this.context = context;
    }

    public static void setUpdateHandler(UpdateHandler h) {
        handler = h;
    }

    public ANResponse requestUpdate(String group, String ttid, int env, Object params) {
        UpdateHandler h = handler;
        ANResponse r = h == null ? null : h.handle(group, ttid, env, params);
        return r == null ? ANResponse.failed() : r;
    }
}

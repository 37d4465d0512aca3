// Stand-in for the app update client (com.alibaba.android.update4mtl.Update4MTL): keeps its settings; a check asks the network service it was given,
// and the answer (a failed one when no server answers) goes to the callback.
package com.alibaba.android.update4mtl;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.anynetwork.plugin.allinone.AllInOneANService;
import com.alibaba.android.update.IUpdateCallback;

public class Update4MTL {
    private static final Update4MTL INSTANCE = new Update4MTL();
    private Application application;
    private String group;
    private String ttid;
    private int env;
    private String serviceName;
    private AllInOneANService service;

    public static Update4MTL getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String group, String ttid, int env, String serviceName, AllInOneANService service) {
        this.application = application;
        this.group = group;
        this.ttid = ttid;
        this.env = env;
        this.serviceName = serviceName;
        this.service = service;
    }

    public void execute(Context context, UpdateRequestParams params, IUpdateCallback callback) {
        if (callback == null) return;
        callback.onPreExecute(context);
        ANResponse response = service == null ? ANResponse.failed() : service.requestUpdate(group, ttid, env, params);
        callback.onPostExecute(context, response);
    }
}

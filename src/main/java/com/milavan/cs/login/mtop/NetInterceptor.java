package com.milavan.cs.login.mtop;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lets parts of the app see the mtop replies passing through the network layer: the network
 * layer reports each reply here and every registered listener gets it.
 */
public class NetInterceptor {

    public interface IResponse {
        void onSuccess(CNMtopRequest request, JSONObject object);

        void onFail(String api, String retCode);
    }

    private static final NetInterceptor instance = new NetInterceptor();

    private final List<IResponse> listeners = new CopyOnWriteArrayList<>();

    public static NetInterceptor getInstance() {
        return instance;
    }

    public void registerListener(IResponse listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(IResponse listener) {
        listeners.remove(listener);
    }

    public void onSuccess(CNMtopRequest request, JSONObject object) {
        for (IResponse l : listeners) {
            l.onSuccess(request, object);
        }
    }

    public void onFail(String api, String retCode) {
        for (IResponse l : listeners) {
            l.onFail(api, retCode);
        }
    }
}

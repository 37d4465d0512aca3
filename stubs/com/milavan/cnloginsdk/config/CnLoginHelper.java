// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.config.CnLoginHelper): login callbacks waiting for a sign-in.
package com.milavan.cnloginsdk.config;

import com.milavan.cnloginsdk.network.callback.CnLoginCallback;

import java.util.ArrayList;
import java.util.List;

public class CnLoginHelper {
    private static final CnLoginHelper INSTANCE = new CnLoginHelper();
    private final List<CnLoginCallback<String>> loginCallbacks = new ArrayList<CnLoginCallback<String>>();

    public static CnLoginHelper getInstance() { return INSTANCE; }

    public synchronized void addLoginCallback(CnLoginCallback<String> callback) {
        if (callback != null) loginCallbacks.add(callback);
    }

    public synchronized List<CnLoginCallback<String>> takeLoginCallbacks() {
        List<CnLoginCallback<String>> list = new ArrayList<CnLoginCallback<String>>(loginCallbacks);
        loginCallbacks.clear();
        return list;
    }

    public synchronized void clearLoginCallback() {
        loginCallbacks.clear();
    }
}

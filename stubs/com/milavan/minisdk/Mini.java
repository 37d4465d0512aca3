/** Stand-in for the mini-app SDK's entry (com.milavan.minisdk.Mini): the mini-app container is not rebuilt; init keeps the configuration (MiniConfig.getInstance hands it to the manifest), a mini app's page is an empty fragment and startApp opens no mini app. */
package com.milavan.minisdk;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.ariver.integration.RVMain;

import java.util.HashMap;

public class Mini {
    public static void init(MiniConfig miniConfig) {
        MiniConfig.instance = miniConfig;
    }

    public static void getFragment(Context context, String appId, Bundle params, RVMain.Callback callback) {
        callback.onFragmentCreate(new Fragment());
    }

    public static void startApp(String appId, String page, HashMap<String, String> params) {
    }
}

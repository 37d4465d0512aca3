/*
 * Runs the add-to-favourite flow through FavoritePluginTaskRunnable with the RPC gateway replaced
 * by a handler on RpcInvoker: only the mini-app info query succeeds and every other call throws.
 * The task takes a FavoriteRequest that carries the user, biz key, app ids, an H5Event aimed at a
 * page whose params name the app, and a bridge context that records each answer. The test then
 * checks that the page got exactly one successful answer and that the app's h5_storage preferences
 * hold its id. signOut clears both the user and the handler so neither leaks into later tests.
 */
package com.alipay.mobile.aompfavorite.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aompfavorite.base.rpc.result.MiniAppInfoBatchQueryResultPB;
import com.alipay.mobile.aompfavorite.base.rpc.result.MiniAppInfoPB;
import com.alipay.mobile.aompfavorite.common.FavoritePluginTaskCallable;
import com.alipay.mobile.aompfavorite.common.FavoritePluginTaskRunnable;
import com.alipay.mobile.aompfavorite.common.FavoriteRequest;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvoker;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Favouriting the mini app of the current page stores it and answers the page through its bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteAddAnswersPageTest {

    private static final String APP_ID = "2021000000000001";

    @After
    public void signOut() {
        H5Utils.signIn(null);
        // The RPC handler is static, so it is reset here as well; otherwise later tests would keep
        // using this gateway.
        RpcInvoker.setHandler(null);
    }

    @Test
    public void favouritingTheCurrentMiniAppAnswersThePage() {
        H5Utils.signIn("2088000000000001");
        // The gateway knows the mini app's name and icon; the server-side add is not reachable.
        RpcInvoker.setHandler((rpcInterface, method, args, context) -> {
            // Every method except batchQueryMiniAppInfo fails with RpcException code 2, so the
            // server-side add fails. The test shows the page is still answered with success.
            if (!method.getName().equals("batchQueryMiniAppInfo")) {
                throw new RpcException(2, "no gateway");
            }
            MiniAppInfoPB info = new MiniAppInfoPB();
            info.appId = APP_ID;
            info.name = "Parcel lockers";
            info.iconUrl = "https://cdn.example/lockers.png";
            MiniAppInfoBatchQueryResultPB result = new MiniAppInfoBatchQueryResultPB();
            result.success = true;
            result.miniAppInfoList = Collections.singletonList(info);
            return result;
        });
        Bundle params = new Bundle();
        params.putString("appId", APP_ID);
        // The page only needs getParams; its appId tells the service which mini app the current
        // page belongs to.
        H5Page page = new H5Page() {
            @Override
            public Bundle getParams() {
                return params;
            }
        };
        List<JSONObject> answers = new ArrayList<>();
        // Bridge results are recorded as given and errors as an object with an "error" key, so an
        // error answer also raises the count. The other methods record nothing.
        H5BridgeContext bridge = new H5BridgeContext() {
            public boolean sendBridgeResult(JSONObject result) { return answers.add(result); }
            public boolean sendBridgeResultWithCallbackKept(JSONObject result) { return false; }
            public boolean sendSuccess() { return false; }
            public boolean sendError(int code, String message) { return answers.add(new JSONObject().fluentPut("error", code)); }
            public boolean sendError(H5Event event, H5Event.Error error) { return answers.add(new JSONObject().fluentPut("error", error)); }
            public void sendToWeb(String event, JSONObject param, H5CallBack callBack) { }
        };
        JSONArray ids = new JSONArray();
        ids.add(APP_ID);
        // The user and the biz key "a5.1" choose the cache, the app-id array is what gets added,
        // and the event's target page and the bridge carry the answer back.
        FavoriteRequest<JSONArray> request = FavoriteRequest.<JSONArray>getBuilder().setUserId(H5Utils.getUserId())
                .setBiz("a5.1").setParam(ids).setEvent(new H5Event.Builder().action("addToFavorite").target(page).build())
                .setBridgeContext(bridge).create();
        // mService and mTaskCallable are set directly. FavoriteAddService acts as both the service
        // and the callback.
        FavoritePluginTaskRunnable<JSONArray, Boolean> task = new FavoritePluginTaskRunnable<>();
        task.mService = FavoriteAddService.getInstance();
        task.mTaskCallable = new FavoritePluginTaskCallable.Builder<JSONArray, Boolean>()
                .setRequest(request).setCallback(FavoriteAddService.getInstance()).create();

        // run executes on the test thread, so the answer is recorded by the time it returns.
        task.run();

        // Exactly one answer, so the page got neither a second result nor an extra error.
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).getBooleanValue("success"));
        // The preferences file is named after the app id, and its "app_center_broadcast_to" key is
        // expected to hold that same id.
        assertEquals(APP_ID, RuntimeEnvironment.getApplication().getSharedPreferences("h5_storage_" + APP_ID, Context.MODE_PRIVATE)
                .getString("app_center_broadcast_to", null));
    }
}

/*
 * Carries one remote RPC request into the hybrid bridge and sends its answer back over the
 * WebSocket it arrived on. HxRpcButtonFragment builds it with the request id, socket, activity and
 * call fields. The bridge reads the domain, method, params and options through the getters and
 * sets the hybrid it uses. Only onSuccessHx and onFailHx write a reply, each wrapping the result
 * as the data of a response tagged with the request id.
 */
package com.milavan.wireless.hybridx.framework.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

import okhttp3.WebSocket;

public class HxRpcContext implements ICNHbridContext {

    /**
     * Request id echoed in every reply so the remote side can match each answer to its request.
     */
    private String mId;
    private WebSocket mWebSocket;
    private Activity mActivity;
    private String mMethod;
    private String mParams;
    private String mDomain;
    private String mOption;

    private IHybrid mIHybrid;

    public HxRpcContext(String id, WebSocket webSocket, Activity activity, String domain, String method, String params, String option) {
        mId = id;
        mWebSocket = webSocket;
        mActivity = activity;
        mMethod = method;
        mParams = params;
        mDomain = domain;
        mOption = option;
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public String getOptions() {
        return mOption;
    }

    @Override
    public IHybrid getHybrid() {
        return mIHybrid;
    }

    @Override
    public boolean isSync() {
        // Always false, marking the call as asynchronous so results come back later through the
        // callbacks.
        return false;
    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onSuccessAndKeepAlive(String result) {
        onSuccess(result);
    }

    @Override
    public void onSuccessHx(String result) {
        // The result string is passed to JsonUtil, which builds the object placed under data in
        // the reply; onFailHx does the same with the failure text.
        sendMessage(new JsonUtil(result).buildParamJSONObject());
    }

    @Override
    public void onSuccessAndKeepAliveHx(String result) {

    }

    @Override
    public void onSuccessDirect(String result) {

    }

    @Override
    public void onFail(int errorCode, String errorMsg) {

    }

    @Override
    public void onFailAndKeepAlive(int errorCode, String errorMsg) {
        onFail(errorCode, errorMsg);
    }

    @Override
    public void onFailAndKeepAliveHx(String failMsg) {

    }

    @Override
    public void onFailHx(String failMsg) {
        sendMessage(new JsonUtil(failMsg).buildParamJSONObject());
    }

    @Override
    public void onFailDirect(String failMsg) {

    }

    @Override
    public void setHybrid(IHybrid iHybrid) {
        mIHybrid = iHybrid;
    }

    @Override
    public String getDomain() {
        return mDomain;
    }

    @Override
    public String getMethod() {
        return mMethod;
    }

    @Override
    public String getParams() {
        return mParams;
    }

    /**
     * Builds {type: response, id, data, from: phone}; for example, a request with id 7 gets a
     * reply whose id is 7.
     */
    private void sendMessage(JSONObject params) {
        JSONObject message = new JSONObject();
        message.put("type", "response");
        message.put("id", mId);
        message.put("data", params);
        message.put("from", "phone");
        mWebSocket.send(message.toJSONString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Any exception here, including the one raised when no hybrid has been set yet, is
            // printed and swallowed so the fragment's loop moves on to the next context.
            mIHybrid.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Fetches the reward tip shown on the guide's final screen. The constructor stores the user id and
 * session code and registers itself with the view. start builds a request from the sorted
 * parameter map and queues it on the shared queue. The reply's data field goes back to the view
 * through onTipReceived, and a failed request is only logged.
 */
package com.milavan.sdk.taking.guide;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;

import java.util.TreeMap;

import org.json.JSONObject;

public class GuideDonePresenter implements CPJsonObjectRequest.RequestHandler, GuideDoneContract.Presenter {
    private static final String TAG = GuideDonePresenter.class.getSimpleName();
    GuideDoneContract.View mGuideDoneView;
    String mUserId;

    String mSessionCode;

    public GuideDonePresenter(String userId, String sessionCode, GuideDoneContract.View guideDoneView) {
        mUserId = userId;
        mSessionCode = sessionCode;
        mGuideDoneView = guideDoneView;
        mGuideDoneView.setPresenter(this);
    }

    @Override
    public void start() {
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_rookie_content_get_response", getParams(), this);
        // With caching off, every start sends a fresh request instead of being served a cached
        // reply.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    private TreeMap<String, String> getParams() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("method", "milavan.yima.rookie.content.get");
        map.put("user_id", mUserId);
        map.put("session_code", mSessionCode);
        return map;
    }

    @Override
    public void onResponseSuccess(JSONObject response) {
        // optString yields an empty string when data is missing, so the view gets "" rather than
        // null.
        String tip = response.optString("data");
        Log.v(TAG, tip);
        mGuideDoneView.onTipReceived(tip);
    }

    @Override
    public void onResponseFailed(SimpleMsg msg) {
        Log.e(TAG, msg);

    }
}

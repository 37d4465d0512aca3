/*
 * Embeds the view for one player stream in an H5 page. It holds the PusherWorker and the id it was
 * built with. When the container asks for a view, it looks up that id's player view in the worker.
 * Bridge messages and render calls are only answered with success.
 */
package com.alipay.mobile.beehive.rtcroom.h5;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.rtcroom.utils.LogUtils;
import com.alipay.mobile.h5container.api.H5BridgeContext;

import java.util.Map;

public class PlayerWorker extends BeeBaseEmbedView {

    private static final String TAG = "PlayerWorker";
    private PusherWorker  mManager;
    private String mId;

    public PlayerWorker(PusherWorker pusherWorker, String id){
        mManager = pusherWorker;
        mId = id;
    }

    @Override
    public View getView(int width, int height, String nodeId, String pageId, Map<String, String> params) {
        // Stays null when no worker was given; the log line shows the result and the id for either
        // case.
        View view = null;
        if(mManager != null) {
            view = mManager.getPlayerView(mId);
        }
        LogUtils.debug(TAG, "getView return = " + view + ", target id = " + mId);
        return view;
    }

    @Override
    public void onReceivedMessage(String method, JSONObject param, H5BridgeContext context) {
        context.sendSuccess();
    }

    @Override
    public void onReceivedRender(JSONObject param, H5BridgeContext context) {
        context.sendSuccess();
    }
}

// Stand-in for the mini-app container (Ariver)'s ApiContext (com.alibaba.ariver.engine.api.bridge.model): the calling page's context of a bridge call; events sent through it go to the listener the host set.
package com.alibaba.ariver.engine.api.bridge.model;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;

public class ApiContext {
    /** Receives the events that a bridge extension sends to the page. */
    public interface EventSink {
        void onEvent(String name, JSONObject data, BridgeCallback callback);
    }

    private final Activity activity;
    private final EventSink sink;

    public ApiContext(Activity activity, EventSink sink) {
        this.activity = activity;
        this.sink = sink;
    }

    public Activity getActivity() {
        return activity;
    }

    public void sendEvent(String name, JSONObject data, BridgeCallback callback) {
        if (sink != null) {
            sink.onEvent(name, data, callback);
        }
    }
}

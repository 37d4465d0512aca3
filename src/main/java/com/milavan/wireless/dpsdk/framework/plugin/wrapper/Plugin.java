package com.milavan.wireless.dpsdk.framework.plugin.wrapper;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.dpsdk.framework.plugin.Callback;
import com.milavan.wireless.hybridx.framework.util.ActivityManagerUtil;

/**
 * Base of the dp SDK's action plugins. A plugin, known by its name, runs the actions it knows and
 * answers each through the Callback; execute returns false for an action it does not know.
 */
public abstract class Plugin {

    private final String mName;

    public Plugin(String name) {
        mName = name;
    }

    public abstract boolean execute(String action, JSONObject params, Callback callback);

    /**
     * The activity on top, as tracked by the hybrid framework (null before it is started).
     */
    protected Activity getActivity() {
        return ActivityManagerUtil.getInstance().getTopActivity();
    }
}

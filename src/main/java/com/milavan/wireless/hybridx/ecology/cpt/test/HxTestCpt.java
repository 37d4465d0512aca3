/*
 * Demo component showing a TextView whose text size and text JS can set through properties. A
 * click sends an "action_onclick" event with a fixed name, and the "getInfo" method answers with a
 * fixed info string and tag. getView must run before properties arrive, because the property
 * handler uses the view it creates.
 */
package com.milavan.wireless.hybridx.ecology.cpt.test;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.nativex.CustomCpt;
import com.milavan.wireless.hybridx.framework.nativex.adapter.INativeXCpt;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.sdk.router.util.StringUtil;

/**
 * 客户框架-测试组件。
 */
public class HxTestCpt extends CustomCpt {

    public static final String NAME = "HxTestCpt";
    private TextView mHostView;

    @Override
    public View getView(OriginData data) {
        // Each call replaces mHostView, so later property updates reach only the newest view.
        mHostView = new TextView(getContext());
        mHostView.setText(NAME);
        mHostView.setBackgroundColor(Color.BLUE);


        mHostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonUtil jsonUtil = new JsonUtil();
                jsonUtil.addParamString("name", "xxx");
                sendEvent2Js("action_onclick", jsonUtil.buildParamJSONObject());
            }
        });

        return mHostView;
    }

    @Override
    public void onReceivedJsProperty2Native(JSONObject properties) {
        JsonUtil jsonUtil = new JsonUtil(properties);

        if (jsonUtil.contains("bigSize")) {
            // true gives 20 dip; false or an unreadable value, which defaults to false, gives 10
            // dip.
            if (jsonUtil.getParamBoolean("bigSize", false)) {
                mHostView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            } else {
                mHostView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }
        }

        if (jsonUtil.contains("time")) {
            mHostView.setText(jsonUtil.getParamString("time", "--"));
        }
    }

    @Override
    public void onReceivedJsMethod2Native(String method, JSONObject params, INativeXCpt.Callback cb) {

        // Any other method name is ignored without calling cb.
        if (StringUtil.equalString(method, "getInfo")) {

            JsonUtil jsonUtil = new JsonUtil();
            jsonUtil.addParamString("info", "my name is HxTestCpt");
            jsonUtil.addParamInt("tag", 100);
            callback2Js(cb, jsonUtil.buildParamJSONObject());
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}

/*
 * Lets hybrid pages read and write user preferences held by CNPrefer, under "myprefer". getAll and
 * getByKey wrap the stored data under "prefers" or "prefer" and turn any exception into failure
 * -1. setByKey writes one item and, only for the "map-open" key, offers to restart the app.
 */
package com.weldaro.rider.hx;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.listener.HxAlertListener;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.weldaro.rider.activity.common.LoadingActivity;

@HeDomain(name = "myprefer")
public class HxUserPrefer extends CustomApi {

    @HeMethod
    public void getAll(IHybridContext context) {
       try {
            JSONObject preferData = new JSONObject();
            preferData.put("prefers", CNPrefer.getInstance().getAll());
            _success(context, preferData);
        } catch (Exception e) {
            _failure(context, "-1", "unknow fail");
        }
    }

    @HeMethod
    public void getByKey(IHybridContext context) {
        try {
            JsonUtil jsonUtil = new JsonUtil(_getParams(context));
            // A missing key reaches getItemByKey as null.
            String key = jsonUtil.getParamString("key", null);
            JSONObject user_prefer = new JSONObject();
            user_prefer.put("prefer", CNPrefer.getInstance().getItemByKey(key));
            _success(context, user_prefer);
        } catch (Exception e) {
            _failure(context, "-1", "unknow fail");
        }
    }

    @HeMethod
    public void setByKey(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String key = jsonUtil.getParamString("key", null);
        String value = jsonUtil.getParamString("extra", null);
        // The stored string comes from "extra", while the int read from "value" (default 1) is
        // passed as isRestart. For example, {key:"k", extra:"x", value:0} calls setItem("k", 0,
        // "x").
        int isRestart = jsonUtil.getParamInt("value", 1);
        // setByKey sends no answer to the page on any path.
        CNPrefer.getInstance().setItem(key, isRestart, value);

        if ("map-open".equals(key)) {
            // The alert asks, in Chinese, whether to restart now so the change takes effect, with
            // confirm and cancel buttons.
            HxUiComponentSdk.getInstance().alert(context.getActivity(),
                    "是否立即重启生效", "",
                    "确定", "取消",
                    false, new HxAlertListener() {
                        @Override
                        public void onAction(String param) {
                            // Only the "confirm" action restarts the app; any other action leaves
                            // it running with the new setting already stored.
                            if ("confirm".equals(param)) {
                                Intent intent = new Intent(new Intent(context.getContext(), LoadingActivity.class));
                                // NEW_TASK together with CLEAR_TASK starts LoadingActivity in a
                                // fresh task and drops the existing activity stack.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.getActivity().startActivity(intent);
                                // The process is killed right after startActivity is requested, so
                                // nothing after this line runs.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }
                    });
        }
    }
}

/*
 * Launches a simulated operation from a hybrid page and passes the page's whole parameter object
 * to SimulatedOperationManager. Progress is reported as a "start" status first, then "end" once
 * the operation's steps are over. pushSoView checks for a connected active network before handing
 * off to toSO, and fails with -1 without one. The stepListener field links each launch to the
 * context that asked for it.
 */
package com.weldaro.rider.hx;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.simulate_operation.SimulatedOperationManager;
import com.milavan.wireless.simulate_operation.bean.OperationBean;
import com.milavan.wireless.simulate_operation.interfaces.StepListener;

/**
 * Declares the same domain name "dwd" as HxProtocalApi.
 */
@HeDomain(name = "dwd")
public class HxSimOperApi extends CustomApi {
    public HxSimOperApi() {
        ARouter.getInstance().inject(this);
    }

    @HeMethod
    public void pushSoView(IHybridContext context) {
        ConnectivityManager mConnMan = (ConnectivityManager)
                context.getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; both null and not-connected
        // lead to failure -1.
        NetworkInfo ni = mConnMan.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            toSO(context);
        } else {
            _failure(context, "-1", "network error");
        }
    }

    /**
     * Kept between calls and cleared in stepOver. Each call replaces it with a listener that
     * answers that call's own context.
     */
    StepListener stepListener = null;

    private void toSO(final IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        JSONObject jsonObject = jsonUtil.buildParamJSONObject();
        // The whole param object is forwarded to the manager; if building it gives null, the call
        // fails with -1 before anything is sent.
        if (jsonObject == null) {
            _failure(context, "-1", "数据为空");
            return;
        }
        JSONObject start = new JSONObject();
        start.put("status","start");
        // The "start" status is sent through _successKeepAlive before the launch; "end" is sent
        // later through _success.
        _successKeepAlive(context,start);
        // Clearing the field first makes the null check below always pass, so every call builds a
        // listener that captures its own context.
        stepListener = null;
        if (stepListener == null) {
            stepListener = new StepListener() {

                // step and stepStart do nothing; only stepOver produces a message to the page.
                @Override
                public void step(int index, OperationBean.MediaTemplate mediaTemplate) {

                }

                @Override
                public void stepStart(OperationBean.MediaTemplate mediaTemplate) {

                }

                @Override
                public void stepOver() {
                    JSONObject result = new JSONObject();
                    result.put("status","end");
                    _success(context,result);
                    stepListener = null;
                }
            };
        }
        // The listener is registered before setData and launch are called.
        SimulatedOperationManager.getInstance().setStepListener(stepListener);
        SimulatedOperationManager.getInstance()
                .setData(jsonObject.toJSONString()).launch(context.getContext());
    }

}

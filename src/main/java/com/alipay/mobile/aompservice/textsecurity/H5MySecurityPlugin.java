/*
 * Exposes a "textRiskIdentification" bridge action that sends page text to a remote content-check
 * service and returns the verdict to the page. onPrepare registers the action, handleEvent routes
 * it, and textRiskIdentification does the work on a background executor. That task takes appId
 * from the hosting page's params and the content and type list from the event params, then builds
 * a CheckInfoPB and calls the RPC proxy. The response is mapped to a JSON object sent through the
 * same bridge context, and every failure ends in exactly one sendError.
 */
package com.alipay.mobile.aompservice.textsecurity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.ssdataprod.common.service.facade.domain.CheckInfoPB;
import com.alipay.ssdataprod.common.service.facade.domain.CheckResultPB;
import com.alipay.ssdataprod.common.service.facade.domain.ContentSecurityResultPB;
import com.alipay.ssdataprod.common.service.facade.mini.MiniContentCheckRpcService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class H5MySecurityPlugin extends H5SimplePlugin {

    public static final String TAG = "H5MySecurityPlugin";

    private static final String TEXT_RISK_IDENTIFICATION = "textRiskIdentification";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Without this registration the container never routes the action to handleEvent.
        filter.addAction(TEXT_RISK_IDENTIFICATION);
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        String action = event.getAction();
        if (TEXT_RISK_IDENTIFICATION.equals(action)) {
            textRiskIdentification(event, context);
        }
        // Returns true for any action, including ones it does not dispatch, so the event is always
        // reported as handled here.
        return true;
    }

    private void textRiskIdentification(final H5Event event, final H5BridgeContext context) {

        final TaskScheduleService scheduleService = H5Utils.findServiceByInterface(TaskScheduleService.class.getName());
        // Everything below, including the RPC call and each reply to the page, runs on a
        // NORMAL-type executor thread instead of the thread that delivered the event.
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {

            @Override
            public void run() {

                try {
                    RpcService rpcService = H5Utils.findServiceByInterface(RpcService.class.getName());
                    MiniContentCheckRpcService checkService = rpcService.getRpcProxy(MiniContentCheckRpcService.class);

                    String appId = null;

                    // appId can only come from an H5Page target; any other target leaves it null,
                    // and the check below then rejects the call as INVALID_PARAM.
                    if (event.getTarget() instanceof H5Page) {
                        H5Page h5Page = (H5Page) event.getTarget();
                        appId = H5Utils.getString(h5Page.getParams(), "appId");
                    }

                    if (TextUtils.isEmpty(appId)) {
                        H5Log.d(TAG, "textRiskIdentification...appId is null");
                        context.sendError(event, H5Event.Error.INVALID_PARAM);
                        return;
                    }

                    String checkContent = H5Utils.getString(event.getParam(), "content");
                    if (TextUtils.isEmpty(checkContent)) {
                        H5Log.d(TAG, "textRiskIdentification...checkContent is null");
                        context.sendError(event, H5Event.Error.INVALID_PARAM);
                        return;
                    }

                    // The "type" list must be present and non-empty; each of these three
                    // validation failures sends INVALID_PARAM and returns before any RPC is made.
                    JSONArray array = H5Utils.getJSONArray(event.getParam(), "type", null);
                    if (array == null || array.isEmpty()) {
                        H5Log.d(TAG, "textRiskIdentification...array is null");
                        context.sendError(event, H5Event.Error.INVALID_PARAM);
                        return;
                    } else {
                        H5Log.d(TAG, "textRiskIdentification...array=" + array);
                    }

                    List<String> typeList = new ArrayList<String>();
                    for (int i = 0; i < array.size(); i++) {
                        // Each element is cast to String, so a non-string entry such as a number
                        // throws ClassCastException, which the outer catch turns into error 36.
                        String type = (String) array.get(i);
                        typeList.add(type);
                    }

                    CheckInfoPB checkInfoPB = new CheckInfoPB();
                    checkInfoPB.checker = appId;
                    checkInfoPB.content = checkContent;
                    checkInfoPB.typeList = typeList;

                    // Synchronous call on the worker thread; a null response and any thrown
                    // exception both lead to the same fixed error 36.
                    ContentSecurityResultPB result = checkService.checkContent(checkInfoPB);
                    if (result == null) {
                        H5Log.d(TAG, "textRiskIdentification...result is null");
                        context.sendError(36, "文本风险识别失败");
                        return;
                    } else {
                        H5Log.d(TAG, "textRiskIdentification...result=" + result.toString());

                        JSONObject godObj = new JSONObject();
                        // isSuccess is a boxed Boolean, so null counts as failure and takes the
                        // error branch below.
                        if (result.isSuccess != null && result.isSuccess) {

                            JSONArray resultList = new JSONArray();

                            // When the service succeeds but returns no entries, no "result" key is
                            // added and the page receives an empty object.
                            if (result.result != null && !result.result.isEmpty()) {
                                Iterator iterator = result.result.iterator();

                                while (iterator.hasNext()) {
                                    CheckResultPB check = (CheckResultPB) iterator.next();
                                    JSONObject o = new JSONObject();
                                    o.put("type", check.type);
                                    // score and hitKeywords are optional per entry: an empty score
                                    // or an empty keyword list leaves that key out, while "type"
                                    // is always written even if null.
                                    if (!TextUtils.isEmpty(check.score)) {
                                        o.put("score", check.score);
                                    }
                                    if (check.hitKeywords != null && !check.hitKeywords.isEmpty()) {
                                        o.put("hitKeywords", check.hitKeywords);
                                    }
                                    resultList.add(o);
                                }

                                godObj.put("result", resultList);
                            }

                        } else {
                            // On failure the service's own errorCode and errorMessage are passed
                            // through in a normal bridge result, not through sendError.
                            godObj.put("error", result.errorCode);
                            godObj.put("errorMessage", result.errorMessage);
                        }

                        context.sendBridgeResult(godObj);
                    }
                } catch (Throwable e) {
                    H5Log.e(TAG, "textRiskIdentification...e=" + e);
                    context.sendError(36, "文本风险识别失败");
                }
            }
        });

    }

}

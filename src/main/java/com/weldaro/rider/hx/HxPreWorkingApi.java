/*
 * Serves pre-work tasks for hybrid pages under "pretask". Two methods signal through a broadcast
 * on the pre_working_check action, distinguished by a command extra, and send no answer to the
 * page. The other two run a permission-gated flow (the uniform check or real-person verification)
 * and return its outcome through _success. In those flows, a denied permission ends the call
 * silently.
 */
package com.weldaro.rider.hx;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.security.realidentity.RPDetail;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.milavan.permission.PermissionChecker;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.weldaro.rider.activity.common.CheckUniformActivity;
import com.weldaro.rider.preworking.PreWorkingTaskManager;

@HeDomain(name = "pretask")
public class HxPreWorkingApi extends CustomApi {

    @HeMethod
    public void openDailyQuestion(IHybridContext context) {
        // This broadcast shares its action with the one in finishPreTask; only the command extra
        // tells them apart, and this one carries no other data.
        Intent intent = new Intent("com.weldaro.rider.launcher.pre_working_check");
        intent.putExtra("command", "action_open_question");
        context.getContext().sendBroadcast(intent);
    }

    @HeMethod
    public void finishPreTask(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        // The page's guideCode parameter is sent under the extra name taskCode, and a missing
        // value becomes an empty string.
        String taskCode = jsonUtil.getParamString("guideCode", "");

        Intent intent = new Intent("com.weldaro.rider.launcher.pre_working_check");
        intent.putExtra("taskCode", taskCode);
        intent.putExtra("command", "action_finish_task");
        context.getContext().sendBroadcast(intent);
    }

    @HeMethod
    public void checkUniform(IHybridContext context){
        // The "uniform" key selects the permission check. When hasPermission is false, nothing is
        // sent back to the page.
        PermissionChecker.actionNormal(
                context.getContext(),"uniform",(hasPermission, trigger) -> {
                    if (!hasPermission) {
                        return;
                    }

                    // The callback always reports success true, with the returned string as "url".
                    CheckUniformActivity.start(context.getContext(), "工服检测", rsult -> {
                        JsonUtil jsonUtil = new JsonUtil();
                        jsonUtil.addParamBoolean("success", true);
                        jsonUtil.addParamString("url", rsult);
                        _success(context, jsonUtil.buildParamJSONObject());
                        return false;
                    });
                });
    }

    @HeMethod
    public void startRPVerify(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String verifyToken = jsonUtil.getParamString("verifyToken", "");
        // An empty or missing verifyToken ends the call with no answer, before any permission
        // check runs.
        if (TextUtils.isEmpty(verifyToken)) {
            return;
        }

        PermissionChecker.actionNormal(
                context.getContext(),"RPVerify",(hasPermission, trigger) -> {
                    if (!hasPermission) {
                        return;
                    }

                    // onFinish builds a fresh JsonUtil that shadows the request's one. success is
                    // true for every outcome, so only code and message tell a pass from a failure.
                    RPVerify.start(context.getContext(), verifyToken, new RPEventListener() {
                        @Override
                        public void onFinish(RPResult rpResult, RPDetail rpDetail) {
                            JsonUtil jsonUtil = new JsonUtil();
                            jsonUtil.addParamBoolean("success", true);
                            jsonUtil.addParamString("code", rpResult.code + "");
                            jsonUtil.addParamString("message", rpResult.message);
                            // subCode and msg are null when RPVerify supplies no detail.
                            jsonUtil.addParamString("subCode", rpDetail != null ? rpDetail.getSubCode() : null);
                            jsonUtil.addParamString("msg", rpDetail != null ? rpDetail.getMsg() : null);
                            // When a face image exists, the reply waits for the upload callback,
                            // which adds realPersonPic to the same builder before answering.
                            // Without an image, the reply goes out at once.
                            if (rpDetail != null
                                    && rpDetail.getFaceImage() != null) {
                                PreWorkingTaskManager.getInstance().uploadImage(context.getContext(), rpDetail.getFaceImage(), url -> {
                                    jsonUtil.addParamString("realPersonPic", url);
                                    _success(context, jsonUtil.buildParamJSONObject());
                                });
                            } else {
                                _success(context, jsonUtil.buildParamJSONObject());
                            }
                        }
                    });

                });
    }
}

/*
 * Order-screen actions for Weex pages, all run on the UI thread. Most methods pass the page's
 * parameter map and the context, cast to BaseActivity, to WOrderManager, which shows dialogs,
 * navigates or refreshes. showRedPacketAward builds its dialog here from a string amount.
 * dwdGetMilaVanEmployeeIdCallback checks a stored per-account flag before asking MilavanSdkManager
 * for the employee id. Replies to JS use the base success/fail maps.
 */
package com.weldaro.rider.weex.extend.module;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.dialog.DDialog;
import com.weldaro.rider.dialog.RedPacketAwardDialog;
import com.weldaro.rider.manager.MilavanSdkManager;
import com.weldaro.rider.model.SerialInfo;
import com.weldaro.rider.weex.manager.order.WOrderManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

/**
 * 订单模块
 */

public class WXOrderModule extends DwdWXModule {

    /**
     * Only the most recent award dialog is referenced; each showRedPacketAward call overwrites it.
     */
    private RedPacketAwardDialog redPacketAwardDialog;

    @JSMethod(uiThread = true)
    public void sendBeyondReason(HashMap<String, Object> eventDataMap) {
        // Skipped when the instance has no context.
        if (mWXSDKInstance.getContext() != null){
            WOrderManager.sendBeyondReason(mWXSDKInstance.getContext(), eventDataMap);
        }
    }

    /**
     * 显示超级骑手弹窗，serialInfo 可为空
     */
    @JSMethod(uiThread = true)
    public void showSuperRiderDialog(HashMap<String, Object> eventDataMap) {
        // A null map shows nothing, but an empty one still shows the dialog with a null
        // serialInfo.
        if (eventDataMap == null){
            return;
        }
        SerialInfo serialInfo = null;
        try {
            if (eventDataMap.containsKey("serialInfo")) {
                // The value is round-tripped through JSON so whatever shape the page sends becomes
                // a SerialInfo; when the key is absent, serialInfo stays null.
                String serialInfoJson = JsonUtils.toJSONString(eventDataMap.get("serialInfo"));
                serialInfo = JsonUtils.parseObject(serialInfoJson, SerialInfo.class);
            }
            // A parse error or a non-BaseActivity context is swallowed, and no dialog appears.
            WOrderManager.showSuperRiderDialog(((BaseActivity) mWXSDKInstance.getContext()), serialInfo);
        } catch (Exception ignore) {

        }
    }

    @JSMethod(uiThread = true)
    public void showInviteDialog(HashMap<String, Object> eventDataMap) {
        // Unlike the other methods, no context is passed along.
        WOrderManager.showInviteDialog(eventDataMap);
    }

    @JSMethod(uiThread = true)
    public void showDispatchEvaluationDialog(HashMap<String, Object> params) {
        WOrderManager.showDispatchEvaluationDialog((BaseActivity) mWXSDKInstance.getContext(), params);
    }

    @JSMethod(uiThread = true)
    public void showRequireDialog(HashMap<String, Object> params, final JSCallback callback) {
        WOrderManager.showRequireDialog((BaseActivity)mWXSDKInstance.getContext(), params, new DDialog.DialogListener() {
            @Override
            public void whichClick(int which) {
                // Only button 1 reports success; other choices never invoke the callback.
                if (which == 1) {
                    onSuccess(new HashMap<String, Object>(), callback);
                }
            }
        });
    }

    @JSMethod(uiThread = true)
    public void onCancelClick(HashMap<String, Object> params) {
        WOrderManager.onCancelClick((BaseActivity)mWXSDKInstance.getContext(), params);
    }

    @JSMethod(uiThread = true)
    public void arriveShopAndTakePhoto(HashMap<String, Object> params) {
        WOrderManager.arriveShopAndTakePhoto((BaseActivity) mWXSDKInstance.getContext(), params);
    }

    @JSMethod(uiThread = true)
    public void toTakeGoodsPicPage(HashMap<String, Object> params) {
        WOrderManager.toTakeGoodsPicPage((BaseActivity) mWXSDKInstance.getContext(), params);
    }

    @JSMethod(uiThread = true)
    public void orderRefresh(HashMap<String, Object> params) {
        WOrderManager.refresh(params);
    }

    @JSMethod(uiThread = true)
    public void toOrderNavigation(HashMap<String, Object> params) {
        WOrderManager.toOrderNavigation((BaseActivity)mWXSDKInstance.getContext(), params);
    }

    @JSMethod(uiThread = true)
    public void showRedPacketAward(HashMap<String, Object> params) {
        // Null or empty params show nothing.
        if (params == null || params.size() == 0) return;
        float amount = 0;
        if (params.containsKey("rewardAmount")) {
            // rewardAmount must be a String such as "3.5", giving 3.5f; a missing key leaves 0,
            // and a non-string or unparsable value throws before any dialog.
            amount = Float.parseFloat((String) params.get("rewardAmount"));
        }
        redPacketAwardDialog = new RedPacketAwardDialog(mWXSDKInstance.getContext(),amount);
        redPacketAwardDialog.show();
    }


    @JSMethod(uiThread = true)
    public void dwdGetMilaVanEmployeeIdCallback(final JSCallback callback) {
        // The login account id, as text, is the key of a stored boolean flag.
        String accountId = String.valueOf(CNLoginManager.getCnAccountId());
        boolean cached = ShareStoreHelper.getBoolean(mWXSDKInstance.getContext(), accountId, false);
        // When the flag is true, the SDK is not called and data holds only msg, not employeeId, so
        // JS must accept either shape.
        if (cached) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("msg", "app 已经设置成功");
            onSuccess(hashMap, callback);
            return;
        }
        // Otherwise success returns {employeeId}; the failure code and message are dropped, and JS
        // sees only fail.
        MilavanSdkManager.getInstance().requestDwdCNEmployee(mWXSDKInstance.getContext(), new MilavanSdkManager.DWDCNEmployeeCallBack() {
            @Override
            public void success(String employeeId) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("employeeId", employeeId);
                onSuccess(hashMap, callback);
            }

            @Override
            public void fail(int code, String message) {
                onFail(callback);
            }
        });
    }
}

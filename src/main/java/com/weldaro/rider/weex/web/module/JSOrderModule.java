/*
 * Exposes order actions to page JavaScript. Each bridge method parses the incoming FuncInfo and
 * drops the call when it or its params is missing. It then moves to the UI thread, because
 * JavascriptInterface methods arrive on a WebView background thread, and hands params to
 * WOrderManager. Many methods cast context to BaseActivity, so the module expects a BaseActivity
 * context. Only showRequireDialog and the employee-id lookup answer the page, through the callback
 * names carried in FuncInfo.
 */
package com.weldaro.rider.weex.web.module;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.dialog.DDialog;
import com.weldaro.rider.dialog.RedPacketAwardDialog;
import com.weldaro.rider.manager.MilavanSdkManager;
import com.weldaro.rider.model.SerialInfo;
import com.weldaro.rider.weex.manager.order.WOrderManager;
import com.litesuits.common.utils.HandlerUtil;

import java.util.HashMap;

public class JSOrderModule extends JSModule {
    /**
     * These two fields are package-private and are read by the anonymous callbacks and lambdas
     * below, which may run after the bridge call has returned.
     */
    Context context;
    WebView webView;
    /**
     * Holds only the most recently shown award dialog. Each showRedPacketAward call replaces the
     * reference.
     */
    private RedPacketAwardDialog redPacketAwardDialog;

    public JSOrderModule(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public synchronized void sendBeyondReason(final String func) {
        final FuncInfo funcInfo = parseFunc(func);
        if (funcInfo == null || funcInfo.params == null || context == null) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WOrderManager.sendBeyondReason(context,funcInfo.params);
            }
        });
    }

    @JavascriptInterface
    public synchronized void showSuperRiderDialog(final String func) {
        final FuncInfo info = parseFunc(func);
        if (info == null || info.params == null) {
            return;
        }
        // serialInfo arrives as a generic parsed value inside params. It is written back to JSON
        // and re-parsed as SerialInfo. When the key is absent, null is passed to the dialog.
        SerialInfo temp = null;
        try {
            if (info.params.containsKey("serialInfo")) {
                temp = JsonUtils.parseObject(JsonUtils.toJSONString(info.params.get("serialInfo")), SerialInfo.class);
            }
            final SerialInfo serialInfo = temp;
            // The try only covers the conversion and the posting. Anything the lambda throws later
            // on the UI thread is outside this catch.
            HandlerUtil.runOnUiThread(() -> {
                WOrderManager.showSuperRiderDialog((BaseActivity) context, serialInfo);
            });
        } catch (Exception e) {
            // malformed serialInfo: the dialog is not shown
        }
    }

    @JavascriptInterface
    public void showInviteDialog(final String func) {
        final FuncInfo info = parseFunc(func);
        if (info == null || info.params == null) {
            return;
        }
        HandlerUtil.runOnUiThread(() -> {
            WOrderManager.showInviteDialog(info.params);
        });
    }

    @JavascriptInterface
    public void showDispatchEvaluationDialog(final String func) {
        final FuncInfo info = parseFunc(func);
        if (info == null || info.params == null) {
            return;
        }
        HandlerUtil.runOnUiThread(() -> {
            WOrderManager.showDispatchEvaluationDialog((BaseActivity) context, info.params);
        });
    }

    @JavascriptInterface
    public void showRequireDialog(final String func) {
        final FuncInfo info = parseFunc(func);
        if (info == null || info.params == null) {
            return;
        }
        HandlerUtil.runOnUiThread(() -> {
            WOrderManager.showRequireDialog((BaseActivity) context, info.params, new DDialog.DialogListener() {
                @Override
                public void whichClick(int whichButton) {
                    // Only button 1 replies. The map passed is empty, so the page receives just
                    // result "success" with no data key. Other buttons send nothing back.
                    if (whichButton == 1) {
                        JSOrderModule.this.onSuccess(context,webView,new HashMap<String, Object>(),info.onSuccess);
                    }
                }
            });
        });
    }

    @JavascriptInterface
    public void onCancelClick(final String func) {
        final FuncInfo info = parseFunc(func);
        if (info == null || info.params == null) {
            return;
        }
        HandlerUtil.runOnUiThread(() -> {
            WOrderManager.onCancelClick((BaseActivity) context, info.params);
        });
    }

    @JavascriptInterface
    public void arriveShopAndTakePhoto(final String func) {
        final FuncInfo info = parseFunc(func);
        if (info == null || info.params == null) {
            return;
        }
        HandlerUtil.runOnUiThread(() -> {
            WOrderManager.arriveShopAndTakePhoto((BaseActivity) context, info.params);
        });
    }

    @JavascriptInterface
    public void toTakeGoodsPicPage(final String func) {
        final FuncInfo info = parseFunc(func);
        if (info == null || info.params == null) {
            return;
        }
        HandlerUtil.runOnUiThread(() -> {
            WOrderManager.toTakeGoodsPicPage((BaseActivity) context, info.params);
        });
    }

    @JavascriptInterface
    public void orderRefresh(final String func) {
        // Here parsing happens inside the UI-thread runnable, so the null checks also run on the
        // UI thread.
        HandlerUtil.runOnUiThread(() -> {
            final FuncInfo info = parseFunc(func);
            if (info == null || info.params == null) {
                return;
            }
            WOrderManager.refresh(info.params);
        });
    }

    @JavascriptInterface
    public void toOrderNavigation(final String func) {
        final FuncInfo info = parseFunc(func);
        if (info == null || info.params == null) {
            return;
        }
        HandlerUtil.runOnUiThread(() -> {
            WOrderManager.toOrderNavigation((BaseActivity) context, info.params);
        });
    }

    @JavascriptInterface
    public void showRedPacketAward(final String func) {
        final FuncInfo info = parseFunc(func);
        if (info == null || info.params == null) {
            return;
        }
        float rewardAmount = 0.0f;
        // rewardAmount is read as a String and parsed. For example, "5.5" gives 5.5f. When the key
        // is absent the dialog gets 0.0f.
        if (info.params.containsKey("rewardAmount")) {
            rewardAmount = Float.parseFloat((String) info.params.get("rewardAmount"));
        }
        final float finalRewardAmount = rewardAmount;
        HandlerUtil.runOnUiThread(() -> {
            redPacketAwardDialog = new RedPacketAwardDialog(context, finalRewardAmount);
            redPacketAwardDialog.show();
        });
    }

    @JavascriptInterface
    public void dwdGetMilaVanEmployeeIdCallback(final String func) {
        final FuncInfo funcInfo = parseFunc(func);
        if (funcInfo == null || funcInfo.params == null || context == null) {
            return;
        }
        // On success the page's onSuccess callback receives data {employeeId: id}. On failure
        // errorCode and message are not forwarded, and only result "fail" reaches funcInfo.onFail.
        MilavanSdkManager.getInstance().requestDwdCNEmployee(context, new MilavanSdkManager.DWDCNEmployeeCallBack() {
            @Override
            public void success(String sMilaVanEmployeeId) {
                HashMap<String, Object> result = new HashMap<>();
                result.put("employeeId",sMilaVanEmployeeId);
                onSuccess(context, webView, result, funcInfo.onSuccess);
            }

            @Override
            public void fail(int errorCode, String message) {
                onFail(context, webView, funcInfo.onFail);
            }
        });
    }
}

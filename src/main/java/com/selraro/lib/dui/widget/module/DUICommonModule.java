/*
 * Gives Weex JS progress dialogs, image toasts, a two-button alert and a call-confirmation dialog,
 * all built by DialogHelper on the hosting Activity. Progress and toast calls share one lazily
 * created dialogHelper, so dismissProgress reaches the same helper that showProgress used. alert
 * and callPhone build a fresh helper each time. Each method shows nothing when the context is not
 * an Activity.
 */
package com.selraro.lib.dui.widget.module;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_ui.dialog.DialogHelper;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class DUICommonModule extends WXModule {

    /**
     * Created on the first progress or toast call, bound to the Activity of that moment, then
     * reused by later calls.
     */
    DialogHelper dialogHelper;

    @JSMethod( uiThread = true)
    public void showProgress(Map<String, Object> param) {

        if (mWXSDKInstance.getContext() instanceof Activity) {
           if(dialogHelper == null){
               dialogHelper = new DialogHelper((Activity) mWXSDKInstance.getContext());
           }

            // A null param becomes an empty object, so getString returns null for msg instead of
            // throwing.
            JSONObject obj = param == null ? new JSONObject() : new JSONObject(param);
            dialogHelper.showProgressDialog(obj.getString("msg"));
        }
    }

    @JSMethod( uiThread = true)
    public void dismissProgress(Map<String, Object> param) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            // If no helper exists yet, one is created so the dismiss call still has a target.
            if(dialogHelper == null){
                dialogHelper = new DialogHelper((Activity) mWXSDKInstance.getContext());
            }
            dialogHelper.dismissProgressDialog();
        }
    }

    @JSMethod( uiThread = true)
    public void alert(Map<String, Object> param, final JSCallback callback) {
        JSONObject obj = new JSONObject(param);
        String title = obj.getString("title");
        String msg = obj.getString("msg");
        String positive = obj.getString("positive");
        String negative = obj.getString("negative");
        // getBooleanValue yields false when the key is missing, so false is passed by default.
        boolean onTouchOutsideCancel = obj.getBooleanValue("onTouchOutsideCancel");
        if (mWXSDKInstance.getContext() instanceof Activity) {
            // The positive button replies {"data":"confirm"} and the negative one replies
            // {"data":"cancel"}. invoke is used rather than invokeAndKeepAlive, so each alert
            // gives JS a single reply.
            new DialogHelper((Activity)mWXSDKInstance.getContext()).alert(title, msg, positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        JSONObject obj = new JSONObject();
                        obj.put("data", "confirm");
                        callback.invoke(obj);
                    }
                }
            }, negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        JSONObject obj = new JSONObject();
                        obj.put("data", "cancel");
                        callback.invoke(obj);
                    }
                }
            }, onTouchOutsideCancel);
        }
    }

    @JSMethod( uiThread = true)
    public void toastWithImage(Map<String, Object> param) {

        if (mWXSDKInstance.getContext() instanceof Activity && param != null) {
            if(dialogHelper == null){
                dialogHelper = new DialogHelper((Activity) mWXSDKInstance.getContext());
            }

            JSONObject obj = new JSONObject(param);
            // The two toast methods differ only in the final flag: true here, false in
            // toastWithImageError.
            dialogHelper.toastWithImage(obj.getString("msg"), 0, true);
        }
    }

    @JSMethod( uiThread = true)
    public void toastWithImageError(Map<String, Object> param) {

        if (mWXSDKInstance.getContext() instanceof Activity && param != null) {
            if(dialogHelper == null){
                dialogHelper = new DialogHelper((Activity) mWXSDKInstance.getContext());
            }

            JSONObject obj = new JSONObject(param);
            dialogHelper.toastWithImage(obj.getString("msg"), 0, false);
        }
    }



    @JSMethod( uiThread = true)
    public void callPhone(final String phoneNum, final JSCallback callback) {
        if (mWXSDKInstance.getContext() instanceof Activity && !TextUtils.isEmpty(phoneNum)) {
            // The number is shown as the message. Only the confirm button dials, through
            // PhoneUtils; cancel just closes the dialog. An empty number shows nothing.
            new DialogHelper((Activity) mWXSDKInstance.getContext()).alert(null, phoneNum, "呼叫", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PhoneUtils.callPhone(mWXSDKInstance.getContext(), phoneNum);
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }, true);
        }
    }

}

/*
 * Toast and progress-dialog calls from Weex pages. toast takes a URL-encoded JSON string. The
 * other methods take a map, converted by WeexHelper, and pass it to the hosting BaseActivity's
 * progress dialog or to WModalManager. showProgress, showToast and dismissProgress cast the
 * context to BaseActivity directly, while toastCN acts only when the context is one.
 */
package com.weldaro.rider.weex.extend.module;

import android.text.TextUtils;

import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.weex.manager.WModalManager;
import com.weldaro.rider.weex.utils.WeexHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.utils.WXLogUtils;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class FlashModalModule extends DwdWXModule{

    public static final String TAG = "ModalModule";

    @JSMethod
    public void toast(String parmString) {
        String message = "";
        int type = 0;
        if (!TextUtils.isEmpty(parmString)) {
            try {
                // The argument arrives URL-encoded, so it is decoded before JSON parsing; for
                // example %7B%22message%22%3A%22hi%22%7D becomes {"message":"hi"}.
                parmString = URLDecoder.decode(parmString, "utf-8");
                JSONObject jParams = new JSONObject(parmString);
                message = jParams.optString("message");
                // A missing duration defaults to 4. A decode or parse error is only logged,
                // leaving message empty, which ends the call just below.
                type = jParams.optInt("duration", 4);
            } catch (Exception e) {
                WXLogUtils.e("ModalModule toast param parse error ", e);
            }
        }
        // An empty message shows nothing; this covers both a blank argument and a failed parse.
        if (TextUtils.isEmpty(message)){
            WXLogUtils.e("ModalModule toast toast parse is null ");
            return;
        }
        // durations above 3 use the long toast
        int duration = 0 ;
        // Worked values: duration 3 sends 0 to the SDK, while duration 4, or an absent duration,
        // sends 1.
        if (type > 3){
            duration = 1;
        }
        HxUiComponentSdk.getInstance().toast(message,duration);
    }

    @JSMethod
    public void showProgress(Object params) {
        HashMap<String, Object> hashMap = WeexHelper.convert(params, HashMap.class);
        // If params cannot be converted to a map, the dialog still opens, with empty text.
        if (hashMap == null) {
            ((BaseActivity)mWXSDKInstance.getContext()).showProgressDialog("");
            return;
        }
        try {
            String text = "";
            // A missing message leaves the text empty; any exception from the lookup or from
            // showing the dialog is swallowed silently.
            String msg = WeexHelper.get(hashMap, "message", String.class);
            if (msg != null) {
                text = msg;
            }
            ((BaseActivity)mWXSDKInstance.getContext()).showProgressDialog(text);
        } catch (Exception e) {
        }
    }

    @JSMethod
    public void showToast(Object params) {
        HashMap<String, Object> hashMap = WeexHelper.convert(params, HashMap.class);
        // hashMap may be null when conversion fails; it is passed to WModalManager as is.
        WModalManager.showToast((BaseActivity) mWXSDKInstance.getContext(), hashMap);
    }

    @JSMethod
    public void dismissProgress(Object params) {
        ((BaseActivity)mWXSDKInstance.getContext()).dismissProgressDialog();
    }

    @JSMethod
    public void toastCN(HashMap<String, Object> params) {
        // When the context is not a BaseActivity, the call is ignored without any error.
        if (mWXSDKInstance.getContext() instanceof BaseActivity){
            WModalManager.toastCN((BaseActivity) mWXSDKInstance.getContext(), params);
        }
    }
}

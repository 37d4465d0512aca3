/*
 * Overrides the inherited toast so that Weex scripts show toasts through HxUiComponentSdk, picking
 * a long or short toast from the requested duration.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import android.text.TextUtils;

import com.milavan.one.hybrid.common.module.guoguo.CNWXModalModule;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.utils.WXLogUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class CNDwdWXModalModule extends CNWXModalModule {

    @Override
    @JSMethod
    public void toast(String paramsStr) {
        // If parsing fails the message stays empty, which is logged and shows no toast.
        String message = "";
        int duration = 0;
        if (!TextUtils.isEmpty(paramsStr)) {
            try {
                String decode = URLDecoder.decode(paramsStr, "utf-8");
                JSONObject params = new JSONObject(decode);
                message = params.optString("message");
                duration = params.optInt("duration", 4);
            } catch (Exception e) {
                WXLogUtils.e("CNWXModalModule alert param parse error ", e);
            }
        }
        if (TextUtils.isEmpty(message)) {
            WXLogUtils.e("CNWXModalModule toast param parse is null ");
        } else {
            // Durations above 3 pick the long toast (flag 1): the default of 4 gives a long toast,
            // while 3 or less gives a short one.
            boolean longToast = duration > 3;
            HxUiComponentSdk.getInstance().toast(message, longToast ? 1 : 0);
        }

    }

}

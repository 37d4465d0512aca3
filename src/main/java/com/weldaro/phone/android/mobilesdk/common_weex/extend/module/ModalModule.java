/*
 * Adds a toast callable from Weex. The argument is URL-decoded and parsed as JSON for a message
 * and a duration, then shown centred on screen through a single Toast kept per module instance.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.extend.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXLogUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Modal的扩展
 */
public class ModalModule extends WXModule  {
    private Toast toast = null;
    public static final String TAG = "ModalModule";

    /**
     * 轻提示
     * @param str str为json格式字符串
     */
    @JSMethod
    public void toast(final String str) {
        String message = "";
        int duration = 0;
        boolean shortDuration = true;
        try {
            if (!TextUtils.isEmpty(str)) {

                String s = URLDecoder.decode(str, "utf-8");
                JSONObject obj = new JSONObject(s);
                message = obj.optString("message");
                // Duration defaults to 4 when absent. A decode or JSON failure leaves message
                // empty, which the check below turns into an early return.
                duration = obj.optInt("duration", 4);
            }
        }catch (Exception e){
            WXLogUtils.e("ModalModule toast param parse error ",e);
        }
        if(TextUtils.isEmpty(message)){
            WXLogUtils.e("ModalModule toast toast parse is null ");
            return;
        }
        // A duration above 3 maps to LENGTH_LONG, otherwise LENGTH_SHORT: a duration of 2 is
        // short, and the default of 4 is long.
        if(duration > 3){
            shortDuration = false;
        }

        Context context = mWXSDKInstance.getContext();
        // The first call creates the Toast, and later calls reuse it with new text and duration.
        // If there is no context at that first call, nothing is shown.
        if (null == toast) {
            if(context!=null) {
                toast = Toast.makeText(context, message, shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            }
        } else {
            toast.setDuration(shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            toast.setText(message);
        }
        if (toast != null) {
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

}

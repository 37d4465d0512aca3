/*
 * Shows toast messages on a BaseActivity using values taken from a page-supplied option map.
 */
package com.weldaro.rider.weex.manager;

import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.weex.utils.WeexHelper;

import java.util.HashMap;

/**
 * 类Modal。
 */
public class WModalManager  {

    public static void showToast(BaseActivity activity, HashMap<String, Object> option){
        if(null==option || null==activity || activity.isFinishing()){
            return;
        }

        try {
            String message=WeexHelper.get(option,"message",String.class);
            // Type 0 shows a plain toast and type 1 shows a toast with an image, passing 0 as its
            // second argument. Any other type shows nothing.
            int type=WeexHelper.get(option,"type",Integer.class);
            if (TextUtils.isEmpty(message)) {
                return;
            }
            if(type==0){
                activity.toast(message);
            }else if(type==1){
                activity.toastWithImage(message,0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void toastCN(BaseActivity activity, HashMap<String, Object> option){
        if(activity==null)
            return;
        // Type, message and duration go straight to toastCN as WeexHelper returns them. Only a
        // null activity is screened out here.
        activity.toastCN(WeexHelper.get(option,"type",Integer.class),WeexHelper.get(option,"message",String.class),WeexHelper.get(option,"duration",Integer.class));
    }
}

/*
 * Shows and hides the progress dialog and toasts for page script under the name DModal. Every
 * method casts the stored context to BaseActivity, so the module works only when hosted by one;
 * any other context throws ClassCastException from the bridge call.
 */
package com.weldaro.rider.weex.web.module;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.weex.manager.WModalManager;
import com.weldaro.rider.weex.utils.WeexHelper;

public class JSModalModule extends JSModule {

    private Context context;

    public JSModalModule(Context context) {
        this.context = context;
    }

    /**
     * 显示加载框.
     *
     * @JsonConfig {
     * module:'DModal',
     * name:'showProgress',
     * params:{
     * 'message':''
     * }
     * }
     */
    @JavascriptInterface
    public void showProgress(String param) {
        // An empty or null param still shows the dialog with an empty message; so does JSON that
        // yields no FuncInfo or params.
        if (TextUtils.isEmpty(param)){
            ((BaseActivity) context).showProgressDialog("");
            return;
        }
        FuncInfo func = parseFunc(param);
        if(func!=null&&func.params!=null){
            try {
                String message = WeexHelper.get(func.params, "message", String.class);
                // A missing or empty message shows as an empty string; exceptions in this block
                // are dropped without a log.
                if (TextUtils.isEmpty(message)) {
                    message = "";
                }
                ((BaseActivity) context).showProgressDialog(message);
            } catch (Exception e) {

            }
        }else {
            ((BaseActivity) context).showProgressDialog("");
        }


    }

    /**
     * 显示 toast.
     *
     * @JsonConfig {
     * module:'DModal',
     * name:'showToast',
     * params:{
     * 'message':''
     * }
     * }
     */
    @JavascriptInterface
    public void showToast(String param) {
        // Unlike showProgress, an empty param shows nothing.
        if (TextUtils.isEmpty(param)) {
            return;
        }
        FuncInfo func = parseFunc(param);
        if (func != null && func.params != null) {
            WModalManager.showToast((BaseActivity) context,func.params);
        }
    }

    /**
     * 隐藏加载框.
     *
     * @JsonConfig {
     * module:'DModal',
     * name:'dismissProgress'
     * }
     */
    @JavascriptInterface
    public void dismissProgress(String param) {
        ((BaseActivity) context).dismissProgressDialog();
    }




    public void toastCN(String param) {
        if (TextUtils.isEmpty(param)) {
            return;
        }

        FuncInfo func = parseFunc(param);
        if (func != null && func.params != null) {
            WModalManager.toastCN((BaseActivity) context,func.params);
        }

    }

}

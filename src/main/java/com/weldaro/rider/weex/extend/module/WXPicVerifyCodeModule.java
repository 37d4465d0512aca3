/*
 * Drives a picture-captcha dialog from Weex. show opens the dialog with a captcha, refresh swaps
 * in a new captcha and clears the input, and dismissDialog closes it. All three share the one
 * dialog field, so refresh and dismissDialog act on the latest dialog opened by show. The JS
 * callback is kept alive and fires on each user action: result "confirm" with the typed code, or
 * result "refresh" when the image is tapped.
 */
package com.weldaro.rider.weex.extend.module;

import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.dialog.PicVerifyCodeDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The field holds the latest dialog from show. It is never cleared, so once show has run it stays
 * non-null.
 */
public class WXPicVerifyCodeModule extends DwdWXModule { private PicVerifyCodeDialog picVerifyCodeDialog;

    @JSMethod(uiThread = true)
    public void show(String captcha, final JSCallback callback) {
        if (mWXSDKInstance.getContext() instanceof BaseActivity) {
            final BaseActivity activity = (BaseActivity) mWXSDKInstance.getContext();
            // An earlier dialog that is still open is closed before its reference is replaced, so
            // this module shows at most one captcha dialog at a time.
            if (picVerifyCodeDialog != null && picVerifyCodeDialog.isShowing()) {
                picVerifyCodeDialog.dismiss();
            }
            picVerifyCodeDialog = new PicVerifyCodeDialog(activity, captcha);
            // Outside touches don't dismiss the dialog.
            picVerifyCodeDialog.setCanceledOnTouchOutside(false);
            picVerifyCodeDialog.setOnPicVerifyCodeListener(new PicVerifyCodeDialog.OnPicVerifyCodeListener() {
                @Override
                public void onSureButtonClick() {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("verifyCode", picVerifyCodeDialog.getPicVerifyCodeString());
                    Map<String, Object> mapResult = new HashMap<>(2);
                    mapResult.put("result", "confirm");
                    mapResult.put("data", dataMap);
                    if (callback != null) {
                        // invokeAndKeepAlive lets the same callback fire again on later clicks,
                        // where a one-shot invoke would stop after the first reply.
                        callback.invokeAndKeepAlive(mapResult);
                    }
                }


                @Override
                public void onImageClick() {
                    CNLog.d("event onImageClick");
                    Map<String, Object> mapResult = new HashMap<>(2);
                    mapResult.put("result", "refresh");
                    if (callback != null) {
                        CNLog.d("event refresh");
                        callback.invokeAndKeepAlive(mapResult);
                    }

                }
            });

            picVerifyCodeDialog.show();
            picVerifyCodeDialog.updateSureButtonStatus();
            picVerifyCodeDialog.setOwnerActivity(activity);
        }
    }

    /**
     * Does nothing before show has run. Otherwise it replaces the image, clears the typed text and
     * then recomputes the sure-button state for the now empty input.
     */
    @JSMethod(uiThread = true)
    public void refresh(String captcha){
        if(picVerifyCodeDialog != null){
            picVerifyCodeDialog.refreshImageCaptcha(captcha);
            picVerifyCodeDialog.clearEditText();
            picVerifyCodeDialog.updateSureButtonStatus();
        }
    }

    /**
     * Only closes a dialog that is currently showing, and leaves the field set.
     */
    @JSMethod(uiThread = true)
    public void dismissDialog(){
        if(picVerifyCodeDialog != null && picVerifyCodeDialog.isShowing()){
            picVerifyCodeDialog.dismiss();
        }
    }


}

/*
 * Marks the hosting activity's result as RESULT_OK after an Alipay or bank binding succeeds. Both
 * methods run on the UI thread and do nothing unless the context is an Activity.
 */
package com.weldaro.rider.weex.extend.module;

import android.app.Activity;

import com.taobao.weex.annotation.JSMethod;

public class WXAccountModule extends DwdWXModule {

    @JSMethod(uiThread = true)
    public void bindAlipaySuccess(){
        if (mWXSDKInstance.getContext() instanceof Activity){
            ((Activity)mWXSDKInstance.getContext()).setResult(Activity.RESULT_OK);
        }
    }

    @JSMethod(uiThread = true)
    public void bindBankSuccess(){
        if (mWXSDKInstance.getContext() instanceof Activity){
            ((Activity)mWXSDKInstance.getContext()).setResult(Activity.RESULT_OK);
        }
    }
}

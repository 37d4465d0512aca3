/*
 * Weex container whose bundle URL is set at runtime instead of being fixed; setBundleUrl must be
 * called before findUrl, or findUrl returns without rendering. On an SDK exception it marks
 * rendering finished, cancels the timer and passes the error code and message to downgrade.
 */
package com.weldaro.rider.weex.container;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.weex.WXSDKInstance;

public class CommonWeexContainer extends AbsFlashWeexContainer {
    private String bundleUrl;

    public void setBundleUrl(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }

    public CommonWeexContainer(Context context) {
        super(context);
    }

    public CommonWeexContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public String getBundleUrl() {
        return bundleUrl;
    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
        renderFinish = true;
        if(timer!=null){
            timer.cancel();
        }
        downgrade(errCode, msg);
    }

    private void downgrade(String errCode, String msg) {

    }


}

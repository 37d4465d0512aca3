// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth.sso.SsoHandler): no Weibo client here, so authorize() reports a failure.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        if (listener != null) listener.onFailure(new WbConnectErrorMessage("-1", "no Weibo client"));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

/*
 * Receives WeChat SDK callbacks. It creates the IWXAPI in onCreate and passes the launching
 * intent, and any later one from onNewIntent, to the SDK, which calls back onReq or onResp. onResp
 * logs the returned error code and closes the activity.
 */
package com.milavan.wireless.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.milavan.log.MilavanLog;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    private final String TAG = WXEntryActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // An exception while creating the API or handling the intent is only printed, and the
            // activity stays open.
            api = WXAPIFactory.createWXAPI(this, "testAppId", false);
            api.handleIntent(this.getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        MilavanLog.d(TAG, "wx share baseReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int result = baseResp.errCode;
        MilavanLog.d(TAG, "wx share onResp result ---> " + result);
        switch (result) {
        }
        finish();
    }

}

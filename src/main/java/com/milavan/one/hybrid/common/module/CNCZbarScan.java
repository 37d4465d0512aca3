/*
 * Lets Weex JavaScript open a scanner screen named by a URI and then waits for that screen's
 * result on a local broadcast. Only one receiver is held at a time, and each call replaces the
 * previous one. A received result reaches the page as a global event keyed by the scan result
 * constant, with the data under "json". The receiver is dropped on its first broadcast or when the
 * hosting activity is destroyed.
 */
package com.milavan.one.hybrid.common.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.one.hybrid.common.scan.ZbarScanActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.Serializable;
import java.util.HashMap;

public class CNCZbarScan extends WXModule {

    private static final String TAG = "CNCZbarScan";

    private BroadcastReceiver mScanReceiver;

    @JSMethod(uiThread = true)
    public void startScan(String url, final JSCallback callback) {
        // An empty URL returns without opening a screen or registering a receiver.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setData(uri);
        Log.i(TAG, "scan uri : " + uri);
        mWXSDKInstance.getContext().startActivity(intent);

        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mWXSDKInstance.getContext());
        // Drops a receiver left from an earlier call that never got a result, so only the newest
        // scan delivers.
        if (mScanReceiver != null) {
            manager.unregisterReceiver(mScanReceiver);
        }
        mScanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                manager.unregisterReceiver(this);
                // The field is cleared only if it still points at this receiver, so a newer
                // registration is kept.
                if (mScanReceiver == this) {
                    mScanReceiver = null;
                }
                Serializable result = intent.getSerializableExtra(ZbarScanActivity.SCAN_RESULT_DATA);
                Log.i(TAG, "scan broadcast data : " + result);
                if (result != null) {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("json", result);
                    mWXSDKInstance.fireGlobalEventCallback(ZbarScanActivity.SCAN_RESULT_DATA, param);
                }
            }
        };
        manager.registerReceiver(mScanReceiver, new IntentFilter(ZbarScanActivity.SCAN_ACTION));
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mScanReceiver != null) {
            LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).unregisterReceiver(mScanReceiver);
            mScanReceiver = null;
        }
    }
}

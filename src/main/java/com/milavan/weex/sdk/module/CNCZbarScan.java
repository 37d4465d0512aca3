/*
 * Starts an external scanner through an intent URI and relays its result to JavaScript as a global
 * event. startScan launches the activity, then registers a local broadcast receiver for the scan
 * action. When the broadcast arrives, its SCAN_RESULT_DATA extra is wrapped in a map under "json"
 * and fired as the SCAN_RESULT_DATA global event rather than through the callback. At most one
 * receiver is held in mScanReceiver, and onActivityDestroy unregisters it.
 */
package com.milavan.weex.sdk.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CNCZbarScan extends WXModule {
    private static final String TAG = "CNCZbarScan";

    /**
     * Receiver for the scan now in progress, or null when none is waiting.
     */
    private BroadcastReceiver mScanReceiver;

    @JSMethod(uiThread = true)
    public void startScan(String scanUriString, final JSCallback callback) {
        if (TextUtils.isEmpty(scanUriString)) {
            return;
        }
        Uri scanUri = Uri.parse(scanUriString);
        // The intent carries only data, so Android picks the activity that handles this URI; if
        // none does, startActivity throws before any receiver is registered.
        Intent startScanIntent = new Intent();
        startScanIntent.setData(scanUri);
        Log.i(TAG, "scan uri : " + scanUri);
        mWXSDKInstance.getContext().startActivity(startScanIntent);

        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mWXSDKInstance.getContext());
        // A second startScan replaces the pending receiver, so an earlier scan's result is no
        // longer delivered.
        if (mScanReceiver != null) {
            manager.unregisterReceiver(mScanReceiver);
        }
        mScanReceiver =
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Unregisters on the first broadcast, so each startScan delivers at most
                        // one result. If no broadcast arrives, the receiver stays registered until
                        // the next startScan or the page's destroy.
                        manager.unregisterReceiver(this);
                        if (mScanReceiver == this) {
                            mScanReceiver = null;
                        }
                        Serializable result = intent.getSerializableExtra("SCAN_RESULT_DATA");
                        Log.i(TAG, "scan broadcast data : " + result);
                        if (result != null) {
                            Map<String, Object> data = new HashMap<>(1);
                            data.put("json", result);
                            mWXSDKInstance.fireGlobalEventCallback("SCAN_RESULT_DATA", data);
                        }
                    }
                };
        manager.registerReceiver(mScanReceiver, new IntentFilter("com.milavan.wireless.action.zbarscan"));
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

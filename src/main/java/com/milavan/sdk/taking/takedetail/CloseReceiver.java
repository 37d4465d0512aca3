/*
 * Closes the activity it was built with whenever any broadcast it is registered for arrives;
 * onReceive never checks the intent's action.
 */
package com.milavan.sdk.taking.takedetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milavan.sdk.common.util.Log;

/**
 * 收到广播后关闭页面
 */
public class CloseReceiver extends BroadcastReceiver
{
    private static final String TAG = CloseReceiver.class.getName();

    /**
     * The receiver holds the activity until it is dropped, so whoever registers it must also
     * unregister it.
     */
    private Activity mContext;

    public CloseReceiver(Activity activity)
    {
        mContext = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(TAG, "CaptureActivity receive screen off command ++");
        mContext.finish();
    }
}

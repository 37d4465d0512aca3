/*
 * Asks the logging framework to upload its logs for one business type and records the outcome on
 * the debug log.
 */
package com.alipay.mobile.nebuladebug.dev;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.nebula.util.H5Log;

/**
 * Uploads the app's trace logs under a business type, for a bug report.
 */
public class H5BugmeApplogUploader {
    private static final String TAG = "H5BugmeApplogUploader";
    private final Context mContext;
    private final String mBizType;

    public H5BugmeApplogUploader(Context context, String bizType) {
        this.mContext = context;
        this.mBizType = bizType;
    }

    public void uploadLog() {
        // The boolean result is only logged, alongside the package name and business type, and is
        // not returned to the caller.
        boolean uploaded = LoggerFactory.getLogContext().uploadLog(mBizType);
        H5Log.d(TAG, mContext.getPackageName() + " applog " + mBizType + " uploaded: " + uploaded);
    }
}

/*
 * Abstract crash handler. On the first uncaught exception it runs the subclass's handleException,
 * logs a banner with thread and process ids, and in debug mode opens BugReportActivity with the
 * stack trace. The finally block always kills the process, even when handling throws or a later
 * crash returns early.
 */
package com.milavan.sdk.common.bug;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.milavan.sdk.CourierSDK;

public abstract class DefaultUncaughtHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = DefaultUncaughtHandler.class.getSimpleName();
    private Context context;
    /**
     * Static and volatile, so every handler instance and thread sees the first crash mark.
     */
    private static volatile boolean mCrashing = false;

    public DefaultUncaughtHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // A second or nested crash returns here, but the finally block still kills the
            // process.
            if (mCrashing) {
                return;
            }
            mCrashing = true;
            handleException(thread, ex);
            StringBuilder sb = new StringBuilder();
            ex.getStackTrace()[0].getClassName();

            sb.append("\n"
                    + "FATAL EXCEPTION :"
                    + "\n_____________________________________")
                    .append("\nThread: ").append(thread.getName()).append(" , ")
                    .append("tid: ").append(android.os.Process.myTid()).append(" , ")
                    .append("\nProcess pid: ").append(android.os.Process.myPid()).append(" , ")
                    .append("uid: ").append(android.os.Process.myUid()).append(" , ")
                    .append(ex.getCause())
                    .append("\n_____________________________________");
            Log.e(TAG, sb.toString(), ex);

            if (CourierSDK.instance().isDebug()) {
                reportException(thread, ex);
            }
        } catch (Throwable t) {
            Log.e(TAG, "Error: crash reporting", t);
        } finally {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    protected abstract void handleException(Thread thread, Throwable ex);

    protected void reportException(Thread thread, Throwable ex) {
        Intent mIntent = new Intent(context, BugReportActivity.class);
        // The stored context may not be an Activity, and starting an activity from such a context
        // requires FLAG_ACTIVITY_NEW_TASK.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("exceptionMsg", Log.getStackTraceString(ex));
        context.startActivity(mIntent);
    }
}

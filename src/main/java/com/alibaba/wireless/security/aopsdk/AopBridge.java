package com.alibaba.wireless.security.aopsdk;

import android.util.Log;

/**
 * The bridge between the privacy wrappers (replace.*) and the real Android API. The wrappers hand
 * each privacy-sensitive call to the bridge: callBeforeBridge lets the call take the bridged path,
 * the wrapper then runs the real platform call (unless the invocation is blocked), callAfterBridge
 * sees its outcome and resultBridge/resultBridgeV hand that outcome back to the caller unchanged.
 */
public class AopBridge {

    private static final String TAG = "AopBridge";

    /** Whether the wrappers time the real calls; off unless debugging. */
    private final boolean timeProfile = Log.isLoggable(TAG, Log.VERBOSE);

    public boolean getTp() {
        return timeProfile;
    }

    /** The before stage: every call takes the bridged path and nothing is blocked. */
    public boolean callBeforeBridge(Invocation invocation) {
        return true;
    }

    /** The after stage: the outcome of the real call is left as it is. */
    public void callAfterBridge(Invocation invocation) {
        if (invocation.getThrowable() != null) {
            Log.d(TAG, invocation.getProxyName() + " threw " + invocation.getThrowable());
        }
    }

    /**
     * The caller's outcome: the throwable of the real call is rethrown unchanged (the wrapper keeps
     * the platform method's signature, so it is one the platform method may throw), otherwise its
     * result is returned.
     */
    public Object resultBridge(Invocation invocation) {
        if (invocation.getThrowable() != null) {
            AopBridge.<RuntimeException>rethrow(invocation.getThrowable());
        }
        return invocation.getResult();
    }

    /** Same as {@link #resultBridge} for void calls. */
    public void resultBridgeV(Invocation invocation) {
        if (invocation.getThrowable() != null) {
            AopBridge.<RuntimeException>rethrow(invocation.getThrowable());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable t) throws T {
        throw (T) t;
    }

    public void reportTimeCost(Invocation invocation) {
        Log.v(TAG, invocation.getProxyName() + " cost " + invocation.invokeTimeCost + "us");
    }
}

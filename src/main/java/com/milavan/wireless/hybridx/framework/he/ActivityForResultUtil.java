/*
 * Keeps a map from request code to the hybrid context that started an activity, and hands the
 * later result back to that context. The entry is registered before the launch. Each result
 * removes its entry, so a result for a given code is delivered at most once.
 */
package com.milavan.wireless.hybridx.framework.he;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts an activity for a hybrid call and routes the result back to the calling context's API.
 * The container bridges forward their onActivityResult here.
 */
public class ActivityForResultUtil {

    /**
     * Shared across threads and guarded by its own lock. A second start with the same request code
     * replaces the earlier context.
     */
    private static final Map<Integer, IHybridContext> sPending = new HashMap<>();

    public static boolean startActivityForResult(IHybridContext hybridContext, int requestCode, Intent intent, Bundle options) {
        // Returns false without registering anything when the context, the intent or the context's
        // Activity is null.
        if (hybridContext == null || intent == null) {
            return false;
        }
        Activity activity = hybridContext.getActivity();
        if (activity == null) {
            return false;
        }
        synchronized (sPending) {
            sPending.put(requestCode, hybridContext);
        }
        activity.startActivityForResult(intent, requestCode, options);
        return true;
    }

    /**
     * Results for codes not registered here are ignored.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        IHybridContext hybridContext;
        synchronized (sPending) {
            hybridContext = sPending.remove(requestCode);
        }
        if (hybridContext != null) {
            hybridContext.onActivityResult(requestCode, resultCode, data, hybridContext);
        }
    }
}

/*
 * Starts a screen for result from a FragmentActivity and routes the outcome to an
 * ActivityResultListener. A headless ActivityResultFragment, found by tag or added once, makes the
 * request. Its result is wrapped in a Result and sent to onSuccess for RESULT_OK or to onFailed
 * otherwise.
 */
package com.selraro.lib.activitycallback;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.selraro.lib.activitycallback.callbacks.ActivityResultListener;

/**
 * Starts a screen for result and hands its result to a listener instead of the caller's
 * onActivityResult, through a headless fragment added to the calling activity.
 */
public class InlineActivityResult {

    private static final String TAG = "InlineActivityResult";

    public static void startForResult(FragmentActivity activity, Intent intent, final ActivityResultListener listener) {
        if (activity == null || intent == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        ActivityResultFragment fragment = (ActivityResultFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = ActivityResultFragment.newInstance();
            // commitNow attaches the fragment before startActivityForResult below; the state-loss
            // variant lets it run after the activity has saved its state.
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.startActivityForResult(intent, new ActivityResultFragment.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (listener == null) {
                    return;
                }
                Result result = new Result(requestCode, resultCode, data);
                if (result.isOk()) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(result);
                }
            }
        });
    }
}

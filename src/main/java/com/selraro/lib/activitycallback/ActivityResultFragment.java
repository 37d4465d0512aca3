/*
 * Starts activities for callers and sends each result back to the listener registered for it.
 * startActivityForResult draws a random request code, stores the listener under it and launches;
 * onActivityResult looks the code up, removes the entry and calls the listener.
 */
package com.selraro.lib.activitycallback;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import java.util.Random;

public class ActivityResultFragment extends Fragment {
    private SparseArray<ActivityResultListener> mListeners = new SparseArray<ActivityResultListener>();
    private Random mCodeGenerator = new Random();

    public ActivityResultFragment() {
    }

    public static ActivityResultFragment newInstance() {
        return new ActivityResultFragment();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeping the instance across configuration changes keeps mListeners, so a result that
        // arrives after recreation still finds its listener.
        this.setRetainInstance(true);
    }

    public void startActivityForResult(Intent intent, ActivityResultListener callback) {
        int requestCode = this.makeRequestCode();
        // The listener is stored before launching, so it is in the map when the result comes back.
        this.mListeners.put(requestCode, callback);
        this.startActivityForResult(intent, requestCode);
    }

    // Picks a random request code not yet in use, giving up after 10 attempts.
    private int makeRequestCode() {
        int randNum;

        int i = 0;
        do {
            // Codes range from 0 to 65534.
            randNum = mCodeGenerator.nextInt('\uffff');
            ++i;
        } while (this.mListeners.indexOfKey(randNum) >= 0 && i < 10);

        return randNum;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultListener callback = this.mListeners.get(requestCode);
        // Removing the entry means each code is delivered once; results with unknown codes are
        // ignored.
        this.mListeners.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }

    }

    interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}

package com.selraro.lib.activitycallback.callbacks;

import com.selraro.lib.activitycallback.Result;

/**
 * Told how a screen started for result ended: onSuccess for RESULT_OK, onFailed otherwise.
 */
public interface ActivityResultListener {
    void onSuccess(Result result);

    void onFailed(Result result);
}

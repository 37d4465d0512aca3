/*
 * Immutable record of one finished request: the request code, the result code and the returned
 * Intent, which may be null.
 */
package com.selraro.lib.activitycallback;

import android.app.Activity;
import android.content.Intent;

/**
 * What a screen started for result gave back.
 */
public class Result {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public Result(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }

    /**
     * Only RESULT_OK (-1) counts as success; RESULT_CANCELED and custom codes do not.
     */
    public boolean isOk() {
        return resultCode == Activity.RESULT_OK;
    }
}

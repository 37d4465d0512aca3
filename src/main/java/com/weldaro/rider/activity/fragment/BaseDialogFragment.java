/*
 * DialogFragment that holds a BaseActivity reference supplied by its caller; getAttachActivity
 * returns null until setAttachActivity is called.
 */
package com.weldaro.rider.activity.fragment;

import android.support.v4.app.DialogFragment;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

public class BaseDialogFragment extends DialogFragment {
    private BaseActivity attachActivity;
    public BaseActivity getAttachActivity() {
        return attachActivity;
    }

    public void setAttachActivity(BaseActivity baseActivity) {
        this.attachActivity = baseActivity;
    }
}

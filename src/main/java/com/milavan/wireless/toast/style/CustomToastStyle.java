/*
 * Builds a toast's view by inflating the layout resource given at construction, anew on each
 * createView call and with no parent, so the caller attaches and sizes it.
 */
package com.milavan.wireless.toast.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.milavan.wireless.toast.config.IToastStyle;

/**
 * Toast style whose view is inflated from a layout resource.
 */
public class CustomToastStyle implements IToastStyle<View> {

    private final int mLayoutId;

    public CustomToastStyle(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(mLayoutId, null);
    }
}

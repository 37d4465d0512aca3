package com.milavan.sdk.common.base;

import android.support.v7.widget.Toolbar;

/**
 * What a ToolbarActivity shows around its content, handed to its fragments: the toolbar.
 */
public class Display {

    private final ToolbarActivity mActivity;

    public Display(ToolbarActivity activity) {
        mActivity = activity;
    }

    public Toolbar getToolbar() {
        return mActivity.getToolbar();
    }
}

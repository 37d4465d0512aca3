package com.milavan.sdk.common.base;

import android.support.v7.widget.Toolbar;

import com.milavan.sdk.base.R;

/**
 * ToolbarActivity with a light toolbar: white background and the black back icon.
 */
public class LightToolbarActivity extends ToolbarActivity {

    @Override
    protected void onToolbarCreated(Toolbar toolbar) {
        toolbar.setBackgroundColor(0xFFFFFFFF);
        toolbar.setNavigationIcon(R.drawable.cn_icon_black_back);
    }
}

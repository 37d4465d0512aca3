// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.ui.activity.BaseActivity): sets the layout the screen names, then initViews() and initDatas().
package com.milavan.cnloginsdk.ui.activity;

import android.os.Bundle;

public abstract class BaseActivity extends com.ali.user.mobile.base.ui.BaseActivity {
    protected abstract int getLayoutContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getLayoutContent();
        if (layout != 0) setContentView(layout);
        initViews();
        initDatas();
    }

    protected void initViews() {
    }

    protected void initDatas() {
    }
}

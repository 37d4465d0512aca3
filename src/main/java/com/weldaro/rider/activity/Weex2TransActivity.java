package com.weldaro.rider.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.milavan.sdk.router.RouterHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.activity.fragment.BaseWeex2Fragment;

/**
 * Opens the Weex 2 page registered under the router key given in the "key" extra, over the current
 * screen. Every other extra is handed to the page as it came.
 */
public class Weex2TransActivity extends BaseActivity {
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getIntent().getStringExtra("key");
        FrameLayout root = new FrameLayout(this);
        root.setId(android.R.id.content + 1);
        setContentView(root);
        if (savedInstanceState != null) {
            return;
        }
        Bundle arguments = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        arguments.putString("pageName", key);
        arguments.putString("pageUrl", RouterHelper.getInstance().getUrlByKey(key));
        BaseWeex2Fragment fragment = new BaseWeex2Fragment();
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commit();
    }

    public String getKey() {
        return key;
    }
}

/*
 * Looks up one app's AppInfo through the H5AppProvider and shows it in an H5DevAppInfoFragment
 * inside the content area. The app id arrives as the appId extra set by newIntent and also serves
 * as the screen title.
 */
package com.alipay.mobile.nebuladebug.dev;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * Shows the installed package info of the app whose id the debug tool entered.
 */
public class H5DevAppInfoActivity extends BaseActivity {
    private static final String EXTRA_APPID = "appId";

    public static Intent newIntent(Context context, String appId) {
        return new Intent(context, H5DevAppInfoActivity.class).putExtra(EXTRA_APPID, appId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_APPID));
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            H5AppProvider provider = H5Utils.getProvider(H5AppProvider.class.getName());
            // Without a provider, or for an unknown id, the fragment receives null.
            AppInfo appInfo = provider == null ? null : provider.getAppInfo(getIntent().getStringExtra(EXTRA_APPID));
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, H5DevAppInfoFragment.newInstance(appInfo)).commit();
        }
    }
}

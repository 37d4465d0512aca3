// Stand-in for the account SDK's login screen (com.ali.user.mobile.login.ui.UserLoginActivity): hosts the login fragment the app
// configured (CNSDKConfig's LoginApprearanceExtensions), and closes once a login succeeds (only through CNLoginManager.acceptLogin).
package com.ali.user.mobile.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.broadcast.CNLoginBroadcastHelper;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.ui.fragment.BaseLoginFragment;
import com.milavan.cnloginsdk.ui.fragment.CNUserLoginFragment;

public class UserLoginActivity extends BaseActivity {
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CNLoginAction.CN_NOTIFY_LOGIN_SUCCESS.name().equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(root.getId(), loginFragment()).commit();
        }
        CNLoginBroadcastHelper.registerLoginReceiver(this, loginReceiver);
    }

    private Fragment loginFragment() {
        LoginApprearanceExtensions ext = CNSDKConfig.getLoginAppreanceExtions();
        Class<?> custom = ext == null ? null : ext.getFullyCustomizeLoginFragment();
        if (custom != null && Fragment.class.isAssignableFrom(custom)) {
            try {
                return (Fragment) custom.newInstance();
            } catch (Exception ignored) {
            }
        }
        return new CNUserLoginFragment();
    }

    @Override
    public void onBackPressed() {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseLoginFragment && ((BaseLoginFragment) f).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        CNLoginBroadcastHelper.unregisterLoginReceiver(this, loginReceiver);
        super.onDestroy();
    }
}

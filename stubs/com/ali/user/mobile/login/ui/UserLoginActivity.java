// Stand-in for the account SDK's login screen (com.ali.user.mobile.login.ui.UserLoginActivity): hosts the login fragments the app
// configured (CNSDKConfig's LoginApprearanceExtensions): the one-key one when one-key login info is set (CnmOneKeyLoginConfig), else
// the password one; the fragments switch to the mobile or password one. It closes once a login succeeds (only through
// CNLoginManager.acceptLogin).
package com.ali.user.mobile.login.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.broadcast.CNLoginBroadcastHelper;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CnmOneKeyLoginConfig;
import com.milavan.cnloginsdk.ui.fragment.BaseLoginFragment;
import com.milavan.cnloginsdk.ui.fragment.CNUserLoginFragment;
import com.milavan.cnloginsdk.ui.fragment.CNUserMobileLoginFragment;
import com.milavan.cnloginsdk.ui.fragment.CnOneKeyLoginFragment;

public class UserLoginActivity extends BaseActivity {
    private int container;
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
        container = root.getId();
        setContentView(root);
        if (savedInstanceState == null) {
            LoginApprearanceExtensions ext = CNSDKConfig.getLoginAppreanceExtions();
            boolean oneKey = !TextUtils.isEmpty(CnmOneKeyLoginConfig.getInstant().getOneKeyLoginInfo());
            Fragment first = oneKey ? configured(ext == null ? null : ext.getFullyCustomizedOneKeyLoginFragment(), CnOneKeyLoginFragment.class)
                    : configured(ext == null ? null : ext.getFullyCustomizeLoginFragment(), CNUserLoginFragment.class);
            getSupportFragmentManager().beginTransaction().add(container, first).commit();
        }
        CNLoginBroadcastHelper.registerLoginReceiver(this, loginReceiver);
    }

    /** Shows the mobile login fragment the app configured. */
    public void showMobileLogin() {
        LoginApprearanceExtensions ext = CNSDKConfig.getLoginAppreanceExtions();
        show(configured(ext == null ? null : ext.getFullyCustomizeMobileLoginFragment(), CNUserMobileLoginFragment.class));
    }

    /** Shows the (password) login fragment the app configured. */
    public void showPasswordLogin() {
        LoginApprearanceExtensions ext = CNSDKConfig.getLoginAppreanceExtions();
        show(configured(ext == null ? null : ext.getFullyCustomizeLoginFragment(), CNUserLoginFragment.class));
    }

    private void show(Fragment fragment) {
        if (!getSupportFragmentManager().isStateSaved()) {
            getSupportFragmentManager().beginTransaction().replace(container, fragment).commit();
        }
    }

    private static Fragment configured(Class<?> custom, Class<? extends Fragment> sdkDefault) {
        Class<?> type = custom != null && Fragment.class.isAssignableFrom(custom) ? custom : sdkDefault;
        try {
            return (Fragment) type.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("login fragment " + type.getName() + " can't be made", e);
        }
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

// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.ui.fragment): common base of its login screens (views, back handling, protocol links);
// its view is the configured logo (or the app's avatar), the login button and, on screens that have one, the link that switches to
// another login screen (UserLoginActivity hosts the one the app configured); signing in happens only through CNLoginManager.acceptLogin.
package com.milavan.cnloginsdk.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.config.CNLoginSytle;
import com.milavan.cnloginsdk.config.CNSDKConfig;

import com.ali.user.mobile.register.ProtocolModel;

public abstract class BaseLoginFragment extends Fragment {
    protected ImageView mAvatarIV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CNLoginSytle style = CNSDKConfig.getCNLoginSytle();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(48, 96, 48, 48);
        root.setBackgroundColor(style != null && style.getUpperContainerBackground() != 0 ? style.getUpperContainerBackground() : Color.WHITE);
        mAvatarIV = new ImageView(getContext());
        if (style != null && style.getLogo() != 0) {
            mAvatarIV.setImageResource(style.getLogo());
        }
        root.addView(mAvatarIV, new LinearLayout.LayoutParams(240, 240));
        TextView login = new TextView(getContext());
        login.setText("Login");
        login.setTextColor(Color.WHITE);
        login.setGravity(Gravity.CENTER);
        login.setPadding(0, 24, 0, 24);
        login.setBackgroundColor(style != null && style.getLoginBtnBackgound() != 0 ? style.getLoginBtnBackgound() : Color.GRAY);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = 96;
        root.addView(login, lp);
        if (switchText() != null) {
            TextView link = new TextView(getContext());
            link.setText(switchText());
            link.setGravity(Gravity.CENTER);
            link.setPadding(0, 24, 0, 24);
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSwitch();
                }
            });
            root.addView(link);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateAvatar(CNLoginManager.getCnUserInfo().getAvatarUrl());
        initViews(view);
    }

    /** Text of the link to another login screen; null when the screen has none. */
    protected String switchText() {
        return null;
    }

    protected void onSwitch() {
    }

    protected void switchToMobileLogin() {
        ((UserLoginActivity) getActivity()).showMobileLogin();
    }

    protected void switchToPasswordLogin() {
        ((UserLoginActivity) getActivity()).showPasswordLogin();
    }

    public void initViews(View view) {
    }

    protected ProtocolModel getProtocolModel() {
        return new ProtocolModel();
    }

    protected void updateAvatar(String url) {
    }

    public boolean onBackPressed() {
        return false;
    }
}

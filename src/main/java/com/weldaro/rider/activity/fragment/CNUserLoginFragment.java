/*
 * Login fragment that always shows the app's logo drawable as the avatar instead of using the
 * given url. On back press it asks for confirmation before exiting the app.
 */
package com.weldaro.rider.activity.fragment;

import android.view.View;

import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.dialog.CustomDialog;

public class CNUserLoginFragment extends com.milavan.cnloginsdk.ui.fragment.CNUserLoginFragment{

    @Override
    protected void updateAvatar(String url) {
        // The url is ignored; the null check covers the case where the avatar view is not present.
        if(mAvatarIV != null) {
            mAvatarIV.setImageResource(R.drawable.dwd_logo);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The superclass result is ignored. Returning true reports back as handled, and only the
        // confirm button exits the app, since the other button has a null listener.
        super.onBackPressed();
        CustomDialog.showCustom(getActivity(), "提示", "是否退出菜鸟小哥",
                "退出菜鸟小哥", "继续登录",
                v -> PhoneUtils.exit(CNUserLoginFragment.this.getActivity()), null);
        return true;
    }
}

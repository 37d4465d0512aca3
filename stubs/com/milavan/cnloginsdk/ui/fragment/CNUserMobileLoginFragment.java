// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.ui.fragment.CNUserMobileLoginFragment): the mobile login screen that the
// app customises; its link switches to the password login screen.
package com.milavan.cnloginsdk.ui.fragment;

public class CNUserMobileLoginFragment extends BaseLoginFragment {
    @Override
    protected String switchText() {
        return "Password login";
    }

    @Override
    protected void onSwitch() {
        switchToPasswordLogin();
    }
}

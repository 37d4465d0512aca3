// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.ui.fragment.CNUserLoginFragment): the password login screen that the
// app customises; its link switches to the mobile login screen.
package com.milavan.cnloginsdk.ui.fragment;

public class CNUserLoginFragment extends BaseLoginFragment {
    @Override
    protected String switchText() {
        return "Mobile login";
    }

    @Override
    protected void onSwitch() {
        switchToMobileLogin();
    }
}

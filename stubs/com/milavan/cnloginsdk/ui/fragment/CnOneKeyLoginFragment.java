// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.ui.fragment.CnOneKeyLoginFragment): the one-key login screen that the
// app customises. Once shown it asks the carrier gateway (PhoneNumberAuthHelper) for a login token with the configured one-key
// info; when that fails it switches to the mobile login screen.
package com.milavan.cnloginsdk.ui.fragment;

import android.view.View;

import com.milavan.cnloginsdk.config.CnmOneKeyLoginConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

public class CnOneKeyLoginFragment extends BaseLoginFragment {
    @Override
    public void initViews(View view) {
        super.initViews(view);
        PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.getInstance(getContext(), new TokenResultListener() {
            @Override
            public void onTokenSuccess(String result) {
                // The token is exchanged for a session by the account server, which is not here.
            }

            @Override
            public void onTokenFailed(String result) {
                if (isAdded()) switchToMobileLogin();
            }
        });
        helper.setAuthSDKInfo(CnmOneKeyLoginConfig.getInstant().getOneKeyLoginInfo());
        helper.getLoginToken(getContext(), 5000);
    }
}

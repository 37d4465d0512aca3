// Stand-in for the mPaaS common libraries's UserInfoHelper (com.alipay.mobile.common.helper): the user signed in to the container
// (H5Utils.signIn); with nobody signed in, a UserInfo with no id.
package com.alipay.mobile.common.helper;

import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.nebula.util.H5Utils;

public class UserInfoHelper {
    private static final UserInfoHelper INSTANCE = new UserInfoHelper();

    public static UserInfoHelper getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo(MicroApplicationContext context) {
        return new UserInfo(H5Utils.getUserId());
    }
}

// Stand-in for the mPaaS framework's UserInfo (com.alipay.mobile.framework.service.ext.security.bean): a signed-in user; the
// container knows only the user id, which serves as name and logon id.
package com.alipay.mobile.framework.service.ext.security.bean;

public class UserInfo {
    private final String userId;

    public UserInfo(String userId) {
        this.userId = userId;
    }

    public String getLogonId() {
        return userId;
    }

    public String getUserName() {
        return userId;
    }
}

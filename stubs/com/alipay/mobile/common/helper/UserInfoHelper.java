// Stand-in for the mPaaS common libraries's UserInfoHelper (com.alipay.mobile.common.helper): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.common.helper;

public class UserInfoHelper {
    public static com.alipay.mobile.common.helper.UserInfoHelper getInstance() { return null; }
    public com.alipay.mobile.framework.service.ext.security.bean.UserInfo getUserInfo(com.alipay.mobile.framework.MicroApplicationContext arg0) { return null; }
}

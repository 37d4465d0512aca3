// Stand-in for the mPaaS framework's UserInfo (com.alipay.mobile.framework.service.ext.security.bean): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.framework.service.ext.security.bean;

public class UserInfo {
    public String getLogonId() { return null; }
    public Object getUserName() { return null; }
}

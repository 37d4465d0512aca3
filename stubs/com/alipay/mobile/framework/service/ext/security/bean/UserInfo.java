// Stand-in for the mini-app/H5 container framework's UserInfo (com.alipay.mobile.framework.service.ext.security.bean): TODO
package com.alipay.mobile.framework.service.ext.security.bean;

public class UserInfo {
    public String getLogonId() { return null; }
    public void getUserName() { }
}

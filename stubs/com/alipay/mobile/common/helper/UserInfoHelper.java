// Stand-in for the mini-app/H5 container framework's UserInfoHelper (com.alipay.mobile.common.helper): TODO
package com.alipay.mobile.common.helper;

public class UserInfoHelper {
    public static Object getInstance() { return null; }
}

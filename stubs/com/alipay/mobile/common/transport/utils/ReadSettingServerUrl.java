// Stand-in for the mini-app/H5 container framework's ReadSettingServerUrl (com.alipay.mobile.common.transport.utils): TODO
package com.alipay.mobile.common.transport.utils;

public class ReadSettingServerUrl {
    public static String getInstance() { return null; }
}

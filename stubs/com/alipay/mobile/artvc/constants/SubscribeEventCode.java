// Stand-in for the mini-app/H5 container framework's SubscribeEventCode (com.alipay.mobile.artvc.constants): TODO
package com.alipay.mobile.artvc.constants;

public class SubscribeEventCode {
    public static String SUBSCRIBE_FAIL;
    public static String SUBSCRIBE_SUCCESS;
    public static String UNSUBSCRIBE_FAIL;
    public static String UNSUBSCRIBE_SUCCESS;
}

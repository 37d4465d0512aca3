// Stand-in for the ARTVC real-time video SDK's SubscribeEventCode (com.alipay.mobile.artvc.constants): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.artvc.constants;

public class SubscribeEventCode {
    public static String SUBSCRIBE_FAIL;
    public static String SUBSCRIBE_SUCCESS;
    public static String UNSUBSCRIBE_FAIL;
    public static String UNSUBSCRIBE_SUCCESS;
}

// Stand-in for the mini-app/H5 container framework's PublishEventCode (com.alipay.mobile.artvc.constants): TODO
package com.alipay.mobile.artvc.constants;

public class PublishEventCode {
    public static String PUBLISH_FAIL;
    public static String PUBLISH_START;
    public static String PUBLISH_SUCCESS;
    public static String UNPUBLISH_FAIL;
    public static String UNPUBLISH_SUCCESS;
}

// Stand-in for the ARTVC real-time video SDK's PublishEventCode (com.alipay.mobile.artvc.constants): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.artvc.constants;

public class PublishEventCode {
    public static String PUBLISH_FAIL;
    public static String PUBLISH_START;
    public static String PUBLISH_SUCCESS;
    public static String UNPUBLISH_FAIL;
    public static String UNPUBLISH_SUCCESS;
}

// Stand-in for the ARTVC real-time video SDK's PublishVideoSource (com.alipay.mobile.artvc.constants): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.artvc.constants;

public class PublishVideoSource {
    public static String VIDEO_SOURCE_CAMERA;
    public static String VIDEO_SOURCE_NULL;
    public static String VIDEO_SOURCE_SCREEN;
}

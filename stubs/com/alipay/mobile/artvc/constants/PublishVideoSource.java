// Stand-in for the mini-app/H5 container framework's PublishVideoSource (com.alipay.mobile.artvc.constants): TODO
package com.alipay.mobile.artvc.constants;

public class PublishVideoSource {
    public static String VIDEO_SOURCE_CAMERA;
    public static String VIDEO_SOURCE_NULL;
    public static String VIDEO_SOURCE_SCREEN;
}

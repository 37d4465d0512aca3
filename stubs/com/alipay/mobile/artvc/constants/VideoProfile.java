// Stand-in for the mini-app/H5 container framework's VideoProfile (com.alipay.mobile.artvc.constants): TODO
package com.alipay.mobile.artvc.constants;

public class VideoProfile {
    public static String PROFILE_720_1280P_15;
    public static String PROFILE_CUSTOM;
}

// Stand-in for the ARTVC real-time video SDK's VideoProfile (com.alipay.mobile.artvc.constants): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.artvc.constants;

public class VideoProfile {
    public static String PROFILE_720_1280P_15;
    public static String PROFILE_CUSTOM;
}

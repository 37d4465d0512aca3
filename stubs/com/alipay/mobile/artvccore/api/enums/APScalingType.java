// Stand-in for the ARTVC real-time video SDK's APScalingType (com.alipay.mobile.artvccore.api.enums): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.artvccore.api.enums;

public class APScalingType {
    public static String SCALE_ASPECT_FILL;
}

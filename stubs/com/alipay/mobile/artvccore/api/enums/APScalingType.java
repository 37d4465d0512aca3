// Stand-in for the mini-app/H5 container framework's APScalingType (com.alipay.mobile.artvccore.api.enums): TODO
package com.alipay.mobile.artvccore.api.enums;

public class APScalingType {
    public static String SCALE_ASPECT_FILL;
}

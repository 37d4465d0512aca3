// Stand-in for the ARTVC core's APScalingType (com.alipay.mobile.artvccore.api.enums): how a video view scales its frames.
package com.alipay.mobile.artvccore.api.enums;

public enum APScalingType {
    SCALE_ASPECT_FIT, SCALE_ASPECT_FILL
}

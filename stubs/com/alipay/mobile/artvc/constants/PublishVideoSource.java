// Stand-in for the ARTVC real-time video SDK's PublishVideoSource (com.alipay.mobile.artvc.constants): where published video comes from.
package com.alipay.mobile.artvc.constants;

public enum PublishVideoSource {
    VIDEO_SOURCE_NULL, VIDEO_SOURCE_CAMERA, VIDEO_SOURCE_SCREEN
}

// Stand-in for the ARTVC real-time video SDK's VideoProfile (com.alipay.mobile.artvc.constants): the video sizes a stream is published at.
package com.alipay.mobile.artvc.constants;

public enum VideoProfile {
    PROFILE_720_1280P_15, PROFILE_CUSTOM
}

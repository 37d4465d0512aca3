// Stand-in for the ARTVC real-time video SDK's LocalVideoInfo (com.alipay.mobile.artvc.params): a local video stream, by its source.
package com.alipay.mobile.artvc.params;

import com.alipay.mobile.artvc.constants.PublishVideoSource;

public class LocalVideoInfo {
    public PublishVideoSource videoSource;

    @Override
    public String toString() {
        return "LocalVideoInfo{" + "videoSource=" + videoSource + "}";
    }
}

// Stand-in for the ARTVC real-time video SDK's UnpublishConfig (com.alipay.mobile.artvc.params): what to stop publishing, by its video source.
package com.alipay.mobile.artvc.params;

import com.alipay.mobile.artvc.constants.PublishVideoSource;

public class UnpublishConfig {
    public PublishVideoSource videoSource;

    @Override
    public String toString() {
        return "UnpublishConfig{" + "videoSource=" + videoSource + "}";
    }
}

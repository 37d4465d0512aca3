// Stand-in for the ARTVC real-time video SDK's UnsubscribeConfig (com.alipay.mobile.artvc.params): a stream to unsubscribe from.
package com.alipay.mobile.artvc.params;

public class UnsubscribeConfig {
    public FeedInfo feedInfo;

    @Override
    public String toString() {
        return "UnsubscribeConfig{" + "feedInfo=" + feedInfo + "}";
    }
}

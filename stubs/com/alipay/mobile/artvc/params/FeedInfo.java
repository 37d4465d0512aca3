// Stand-in for the ARTVC real-time video SDK's FeedInfo (com.alipay.mobile.artvc.params): one published stream of a user.
package com.alipay.mobile.artvc.params;

public class FeedInfo {
    public String feedId;
    public String uid;

    @Override
    public String toString() {
        return "FeedInfo{" + "feedId=" + feedId + ", " + "uid=" + uid + "}";
    }
}

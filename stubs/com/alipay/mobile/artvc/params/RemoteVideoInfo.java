// Stand-in for the ARTVC real-time video SDK's RemoteVideoInfo (com.alipay.mobile.artvc.params): a remote user's video stream.
package com.alipay.mobile.artvc.params;

public class RemoteVideoInfo {
}

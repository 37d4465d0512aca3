// Stand-in for the ARTVC real-time video SDK's RemoteAudioInfo (com.alipay.mobile.artvc.params): a remote user's audio stream.
package com.alipay.mobile.artvc.params;

public class RemoteAudioInfo {
}

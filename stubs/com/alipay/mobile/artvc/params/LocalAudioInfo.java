// Stand-in for the ARTVC real-time video SDK's LocalAudioInfo (com.alipay.mobile.artvc.params): the local audio stream.
package com.alipay.mobile.artvc.params;

public class LocalAudioInfo {
}

// Stand-in for the mini-app/H5 container framework's LocalAudioInfo (com.alipay.mobile.artvc.params): TODO
package com.alipay.mobile.artvc.params;

public class LocalAudioInfo {
}

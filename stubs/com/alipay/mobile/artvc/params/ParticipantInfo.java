// Stand-in for the mini-app/H5 container framework's ParticipantInfo (com.alipay.mobile.artvc.params): TODO
package com.alipay.mobile.artvc.params;

public class ParticipantInfo {
    public Object uid;
}

// Stand-in for the mini-app/H5 container framework's InviteParams (com.alipay.mobile.artvc.params): TODO
package com.alipay.mobile.artvc.params;

public class InviteParams {
    public Object audioEnable;
    public Object channelType;
    public Object extraInfo;
    public Object inviteeUid;
    public Object videoEnable;
}

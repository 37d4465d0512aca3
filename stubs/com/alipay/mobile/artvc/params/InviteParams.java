// Stand-in for the ARTVC real-time video SDK's InviteParams (com.alipay.mobile.artvc.params): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.artvc.params;

public class InviteParams {
    public Object audioEnable;
    public Object channelType;
    public Object extraInfo;
    public Object inviteeUid;
    public Object videoEnable;
}

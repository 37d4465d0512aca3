// Stand-in for the mini-app/H5 container framework's ReplyOfInviteInfo (com.alipay.mobile.artvc.params): TODO
package com.alipay.mobile.artvc.params;

public class ReplyOfInviteInfo {
    public Object inviteeUid;
    public Object reply;
}

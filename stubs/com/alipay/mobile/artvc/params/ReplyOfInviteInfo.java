// Stand-in for the ARTVC real-time video SDK's ReplyOfInviteInfo (com.alipay.mobile.artvc.params): an invitee's reply to an invitation.
package com.alipay.mobile.artvc.params;

public class ReplyOfInviteInfo {
    public String inviteeUid;
    public int reply;

    @Override
    public String toString() {
        return "ReplyOfInviteInfo{" + "inviteeUid=" + inviteeUid + ", " + "reply=" + reply + "}";
    }
}

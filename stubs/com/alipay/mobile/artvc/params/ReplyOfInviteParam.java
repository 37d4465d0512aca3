// Stand-in for the ARTVC real-time video SDK's ReplyOfInviteParam (com.alipay.mobile.artvc.params): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.artvc.params;

public class ReplyOfInviteParam {
    public Object bizExtendInfo;
    public Object bizName;
    public Object enableAudio;
    public Object enableVideo;
    public Object inviteTaskId;
    public Object inviterUid;
    public Object reply;
    public Object roomId;
    public Object subBiz;
    public Object timeout;
    public Object uid;
}

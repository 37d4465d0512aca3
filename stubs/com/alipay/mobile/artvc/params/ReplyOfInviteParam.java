// Stand-in for the mini-app/H5 container framework's ReplyOfInviteParam (com.alipay.mobile.artvc.params): TODO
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

// Stand-in for the ARTVC real-time video SDK's ReplyOfInviteParam (com.alipay.mobile.artvc.params): the reply to an invitation into a room.
package com.alipay.mobile.artvc.params;

import com.alibaba.fastjson.JSONObject;

public class ReplyOfInviteParam {
    public String bizName;
    public String subBiz;
    public JSONObject bizExtendInfo;
    public boolean enableAudio;
    public boolean enableVideo;
    public String inviteTaskId;
    public String inviterUid;
    public int reply;
    public String roomId;
    public int timeout;
    public String uid;

    @Override
    public String toString() {
        return "ReplyOfInviteParam{" + "bizName=" + bizName + ", " + "subBiz=" + subBiz + ", " + "bizExtendInfo=" + bizExtendInfo + ", " + "enableAudio=" + enableAudio + ", " + "enableVideo=" + enableVideo + ", " + "inviteTaskId=" + inviteTaskId + ", " + "inviterUid=" + inviterUid + ", " + "reply=" + reply + ", " + "roomId=" + roomId + ", " + "timeout=" + timeout + ", " + "uid=" + uid + "}";
    }
}

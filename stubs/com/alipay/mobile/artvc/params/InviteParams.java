// Stand-in for the ARTVC real-time video SDK's InviteParams (com.alipay.mobile.artvc.params): an invitation of a user into the room (channel, audio/video, extras).
package com.alipay.mobile.artvc.params;

import com.alibaba.fastjson.JSONObject;

public class InviteParams {
    public String inviteeUid;
    public int channelType;
    public boolean audioEnable;
    public boolean videoEnable;
    public JSONObject extraInfo;

    @Override
    public String toString() {
        return "InviteParams{" + "inviteeUid=" + inviteeUid + ", " + "channelType=" + channelType + ", " + "audioEnable=" + audioEnable + ", " + "videoEnable=" + videoEnable + ", " + "extraInfo=" + extraInfo + "}";
    }
}

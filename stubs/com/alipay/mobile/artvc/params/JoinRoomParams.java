// Stand-in for the ARTVC real-time video SDK's JoinRoomParams (com.alipay.mobile.artvc.params): what joining a room takes (room, user, credentials, business, environment).
package com.alipay.mobile.artvc.params;

import com.alibaba.fastjson.JSONObject;

public class JoinRoomParams {
    public String bizName;
    public String subBiz;
    public int envType;
    public JSONObject extraInfo;
    public String roomId;
    public String rtoken;
    public String signature;
    public String uid;

    @Override
    public String toString() {
        return "JoinRoomParams{" + "bizName=" + bizName + ", " + "subBiz=" + subBiz + ", " + "envType=" + envType + ", " + "extraInfo=" + extraInfo + ", " + "roomId=" + roomId + ", " + "rtoken=" + rtoken + ", " + "signature=" + signature + ", " + "uid=" + uid + "}";
    }
}

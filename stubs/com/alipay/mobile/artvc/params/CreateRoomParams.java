// Stand-in for the ARTVC real-time video SDK's CreateRoomParams (com.alipay.mobile.artvc.params): what creating a room takes (user, business, room type).
package com.alipay.mobile.artvc.params;

import com.alibaba.fastjson.JSONObject;

public class CreateRoomParams {
    public String bizName;
    public String subBiz;
    public JSONObject extraInfo;
    public String signature;
    public int type;
    public String uid;

    @Override
    public String toString() {
        return "CreateRoomParams{" + "bizName=" + bizName + ", " + "subBiz=" + subBiz + ", " + "extraInfo=" + extraInfo + ", " + "signature=" + signature + ", " + "type=" + type + ", " + "uid=" + uid + "}";
    }
}

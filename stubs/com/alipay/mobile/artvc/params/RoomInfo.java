// Stand-in for the ARTVC real-time video SDK's RoomInfo (com.alipay.mobile.artvc.params): a created room and its token.
package com.alipay.mobile.artvc.params;

public class RoomInfo {
    public String roomId;
    public String rtoken;

    @Override
    public String toString() {
        return "RoomInfo{" + "roomId=" + roomId + ", " + "rtoken=" + rtoken + "}";
    }
}

// Stand-in for the ARTVC real-time video SDK's ParticipantLeaveInfo (com.alipay.mobile.artvc.params): a user who left the room.
package com.alipay.mobile.artvc.params;

public class ParticipantLeaveInfo {
    public String uid;

    @Override
    public String toString() {
        return "ParticipantLeaveInfo{" + "uid=" + uid + "}";
    }
}

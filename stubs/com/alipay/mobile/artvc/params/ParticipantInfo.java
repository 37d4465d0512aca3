// Stand-in for the ARTVC real-time video SDK's ParticipantInfo (com.alipay.mobile.artvc.params): a user who entered the room.
package com.alipay.mobile.artvc.params;

public class ParticipantInfo {
    public String uid;

    @Override
    public String toString() {
        return "ParticipantInfo{" + "uid=" + uid + "}";
    }
}

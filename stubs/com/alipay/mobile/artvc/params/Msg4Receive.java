// Stand-in for the ARTVC real-time video SDK's Msg4Receive (com.alipay.mobile.artvc.params): a message received from a user of the room.
package com.alipay.mobile.artvc.params;

public class Msg4Receive {
    public String msg;
    public long msgId;
    public long timestamp;
    public String user;

    @Override
    public String toString() {
        return "Msg4Receive{" + "msg=" + msg + ", " + "msgId=" + msgId + ", " + "timestamp=" + timestamp + ", " + "user=" + user + "}";
    }
}

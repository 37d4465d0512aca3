// Stand-in for the ARTVC real-time video SDK's Msg4Send (com.alipay.mobile.artvc.params): a message to send to users of the room.
package com.alipay.mobile.artvc.params;

import java.util.List;

public class Msg4Send {
    public String msg;
    public long msgId;
    public List<String> users;

    @Override
    public String toString() {
        return "Msg4Send{" + "msg=" + msg + ", " + "msgId=" + msgId + ", " + "users=" + users + "}";
    }
}

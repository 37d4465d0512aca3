package com.milavan.wireless.cdss.core.channel;

/**
 * A way to send sync requests to the server. The data id of a request is its topics joined by
 * SEP1, then SEP2, then the request id; the answer callbacks split it back.
 */
public interface Channel {
    String SEP1 = ",";
    String SEP2 = "#";

    void sendData(byte[] data, String subId, String... uniqueIds);
}

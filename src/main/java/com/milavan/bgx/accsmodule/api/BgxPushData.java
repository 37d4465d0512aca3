package com.milavan.bgx.accsmodule.api;

/**
 * One push message: the JSON text of the payload (null when the message carried none) and the
 * user it was sent for.
 */
public class BgxPushData {

    private String data;
    private String userId;

    public BgxPushData(String data, String userId) {
        this.data = data;
        this.userId = userId;
    }

    public String getData() {
        return data;
    }

    public String getUserId() {
        return userId;
    }
}

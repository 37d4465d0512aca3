package com.milavan.sdk.user.push;

/**
 * Receiver of the ACCS push payloads that ACCSPushManager dispatches: the message text (UTF-8)
 * and the id of the user it was sent for.
 */
public interface IACCSListener {

    void onData(String data, String userId) throws Exception;
}

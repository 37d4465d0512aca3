package com.milavan.bgx.accsmodule.api;

/**
 * Receiver of the push payloads that ACCSPushManager hands out, one BgxPushData per message.
 */
public interface IACCSListener {

    void onData(BgxPushData data) throws Exception;
}

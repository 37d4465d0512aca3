package com.milavan.wireless.im.message.rpc;

/**
 * Deletes messages on the back-end; no module here offers one.
 */
public interface MessageDeleteRPC {
}

package com.milavan.wireless.im.ui;

import com.milavan.wireless.im.message.Message;

/**
 * Takes back a message the user sent.
 */
public interface MessageRevokeProxy {
    void revoke(Message message);
}

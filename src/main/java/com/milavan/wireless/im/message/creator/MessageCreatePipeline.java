package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.message.Message;

/**
 * Step that every message passes after it is created or received.
 */
public interface MessageCreatePipeline {
    Message apply(Message message);
}

package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.data.Contact;

/**
 * Gives the creator of a message for the open session and its receiver.
 */
public interface MessageCreatorFactory {
    MessageCreator fetch(long sessionId, Contact receiver);
}

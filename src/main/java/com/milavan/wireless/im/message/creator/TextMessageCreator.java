/*
 * Builds text messages. Each get wraps the typed text in a new TextMessageContent, and the base
 * class turns it into a SENDING message of type TEXT from the current user to the given receiver.
 */
package com.milavan.wireless.im.message.creator;

import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.MessageType;

/**
 * Builds a text message from what the user typed.
 */
public class TextMessageCreator extends BaseMessageCreator {
    private final String text;

    public TextMessageCreator(Contact receiver, long sessionId, String text) {
        super(receiver, sessionId);
        this.text = text;
    }

    @Override
    protected MessageContent setupMessageContent() {
        // A new wrapper on every call; the base class serializes it at once, so it is never shared
        // between messages.
        return new TextMessageContent(text);
    }

    @Override
    protected MessageType getMessageType() {
        return MessageType.TEXT;
    }
}

/*
 * Holds the body of a text message, which is serialized to JSON as a message's content.
 */
package com.milavan.wireless.im.message.creator;

/**
 * Body of a text message.
 */
public class TextMessageContent extends MessageContent {
    private String text;

    /**
     * Lets the JSON reader behind Message.getMessageContent create an instance and then set its
     * text.
     */
    public TextMessageContent() {
    }

    public TextMessageContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

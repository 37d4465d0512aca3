/*
 * Names a message kind by the text the back-end uses. It is a class rather than an enum so that
 * kinds with texts not listed among the constants can still be represented. Equality, hashing and
 * toString all go by that text alone.
 */
package com.milavan.wireless.im.message;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Kind of a message, named by the text the back-end uses ("text", "navigation", ...). Two types
 * with the same text are equal.
 */
public class MessageType implements Serializable {

    public static final MessageType TEXT = new MessageType("text");
    public static final MessageType AUDIO = new MessageType("audio");
    public static final MessageType NAVIGATION = new MessageType("navigation");
    public static final MessageType BROCHURE = new MessageType("brochure");
    public static final MessageType RED_PACKET = new MessageType("red_packet");
    public static final MessageType CALL_RECORD = new MessageType("call_record");

    private final String text;

    public MessageType(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns a new instance on every call, even for a text such as "text"; compare the result
     * with equals or isEquals, not with ==, because construct("text") == TEXT is false.
     */
    public static MessageType construct(String text) {
        return new MessageType(text);
    }

    /**
     * TextUtils.equals compares the strings and also treats two null texts as equal, so two types
     * built from null are equal; a null type is never equal to anything, not even to another null.
     */
    public static boolean isEquals(MessageType a, MessageType b) {
        return a != null && b != null && TextUtils.equals(a.text, b.text);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MessageType && isEquals(this, (MessageType) o);
    }

    @Override
    public int hashCode() {
        // Hashes the text the same way equals compares it, so types that are equal land in the
        // same hash bucket; a null text hashes to 0.
        return text == null ? 0 : text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}

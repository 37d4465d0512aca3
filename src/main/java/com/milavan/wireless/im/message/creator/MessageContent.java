package com.milavan.wireless.im.message.creator;

import java.io.Serializable;

/**
 * Typed body of a message; a message carries it as JSON in its content.
 */
public abstract class MessageContent implements Serializable {
}

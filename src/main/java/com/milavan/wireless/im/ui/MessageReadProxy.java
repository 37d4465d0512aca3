/*
 * Interface with one method, which is given the messages currently shown.
 */
package com.milavan.wireless.im.ui;

import com.milavan.wireless.im.message.Message;

import java.util.List;

/**
 * Marks shown messages read.
 */
public interface MessageReadProxy {
    void readMessages(List<Message> messages);
}

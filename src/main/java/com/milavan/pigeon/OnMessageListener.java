package com.milavan.pigeon;

/** Receives the messages posted on the channels it listens to. */
public interface OnMessageListener {
    void onMessage(Message message);
}

package com.milavan.wireless.im.data;

/**
 * How a message is kept: FLIGHT messages belong to the conversation's history, DISPLAY messages
 * are only shown on this screen and never sent.
 */
public enum MsgDisplayType {
    FLIGHT, DISPLAY
}

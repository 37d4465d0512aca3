package com.milavan.sdk.im.read;

/**
 * Answer of milavan.guoguo.im.msg.read.
 */
public class ReadResponse {
    public boolean result;
}

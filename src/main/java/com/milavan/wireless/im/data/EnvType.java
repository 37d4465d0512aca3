package com.milavan.wireless.im.data;

/**
 * Back-end environment of the IM engine.
 */
public enum EnvType {
    ONLINE, PRE, DAILY
}

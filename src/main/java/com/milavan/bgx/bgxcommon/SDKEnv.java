package com.milavan.bgx.bgxcommon;

/**
 * The server environment that the operate SDK and its container services talk to.
 */
public enum SDKEnv {
    DAILY,
    PRE_ONLINE,
    ONLINE
}

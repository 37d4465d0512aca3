package com.milavan.sdk.base.config;

/**
 * The server environment of the milavan middleware: daily (test), prepare (pre-release) or online.
 */
public enum MilavanEnv {
    DAILY,
    PREPARE,
    ONLINE
}

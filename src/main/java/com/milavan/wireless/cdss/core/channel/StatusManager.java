package com.milavan.wireless.cdss.core.channel;

/**
 * What the server last said about the channel (in each response header): whether it may fall back
 * from the long connection to short requests, and the short requests' timeout.
 */
public class StatusManager {
    public static volatile boolean canDegrade = true;
    public static volatile int timeoutMillis = 30000;
}

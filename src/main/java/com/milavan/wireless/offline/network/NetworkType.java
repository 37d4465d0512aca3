package com.milavan.wireless.offline.network;

/**
 * Kind of the current network connection.
 */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_2G,
    NETWORK_3G,
    NETWORK_4G,
    NETWORK_5G,
    NETWORK_UNKNOWN,
    NETWORK_NO
}

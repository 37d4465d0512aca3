package com.milavan.sdk.async_task.constants;

/**
 * The kind of network the device is on.
 */
public enum NetworkType {
    NETWORK_NO,
    NETWORK_2G,
    NETWORK_3G,
    NETWORK_4G,
    NETWORK_5G,
    NETWORK_WIFI,
    NETWORK_UNKNOWN
}

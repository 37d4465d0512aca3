/*
 * A value holding one NetworkType, from which the connection state is derived. It also has a map
 * form keyed "type" and "isConnected". A new model with no type given is NETWORK_NO.
 */
package com.milavan.sdk.async_task.model;

import com.milavan.sdk.async_task.constants.NetworkType;

import java.util.HashMap;
import java.util.Map;

/**
 * The current network: its type and whether it is connected.
 */
public class NetStatusModel {

    public NetworkType type = NetworkType.NETWORK_NO;

    public NetStatusModel() {
    }

    public NetStatusModel(NetworkType type) {
        this.type = type;
    }

    /**
     * Any type other than NETWORK_NO, including NETWORK_UNKNOWN, counts as connected.
     */
    public boolean isConnected() {
        return type != NetworkType.NETWORK_NO;
    }

    public Map<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type.name());
        map.put("isConnected", isConnected());
        return map;
    }

    @Override
    public String toString() {
        return "NetStatusModel{" + type + "}";
    }
}

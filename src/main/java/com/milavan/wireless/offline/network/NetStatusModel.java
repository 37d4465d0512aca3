/*
 * Describes network status as a type, a strength and an OS tag, and can turn it into a map of
 * strings for sending elsewhere.
 */
package com.milavan.wireless.offline.network;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NetStatusModel implements Serializable {
    public NetworkType type;//网络类型
    public int strength;//网络强度
    /**
     * Defaults to "ANDROID" for every instance, including ones built with the two-argument
     * constructor.
     */
    public String os = "ANDROID";//Android OS

    public NetStatusModel(){
    }

    public NetStatusModel(NetworkType type, int strength){
        this.type = type;
        this.strength = strength;
    }

    /**
     * All values become strings, so strength -70 is stored as "-70"; type must be non-null or the
     * toString call throws.
     */
    public Map<String, Object> toMap(){
        Map<String, Object> map = new HashMap<>();
        map.put("type", type.toString());
        map.put("strength", String.valueOf(strength));
        map.put("os", os);
        return map;
    }

    @Override
    public String toString() {
        return "NetStatusModel{" +
                "type=" + type +
                ", strength=" + strength +
                ", os='" + os + '\'' +
                '}';
    }
}

package com.milavan.sdk.common.weex.model;

/**
 * Kind of the active network, as kept in CNNetworkState (getValue): UNKNOW when there is none.
 */
public enum CNNetWorkType {
    UNKNOW(0), WIFI(1), NET2G(2), NET3G(3), NET4G(4), NET5G(5);

    private final int value;

    CNNetWorkType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

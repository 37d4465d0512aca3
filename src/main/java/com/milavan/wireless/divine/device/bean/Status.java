/*
 * Negative sentinel codes (-923 to -926) marking unknown, uninitialized, network-sourced and
 * locally sourced values, reused as defaults elsewhere.
 */
package com.milavan.wireless.divine.device.bean;

public enum Status {

    /**
     * 未知
     */
    UN_KNOW(-923),

    /**
     * 未初始化
     */
    UN_INIT(-924),

    /**
     * 表示来自网络的数据
     */
    NETWORK(-925),

    /**
     * 表示来自本地的数据
     */
    LOCAL(-926);

    public final int code;

    Status(int code) {
        this.code = code;
    }


}

/*
 * Device tiers from ultra-high (code 0) to ultra-low (4), plus an unknown tier carrying
 * Status.UN_KNOW's code (-923); getByCode maps a stored integer back to a tier.
 */
package com.milavan.wireless.divine.device.bean;

public enum DeviceLevel {

    /**
     * 未知等级
     */
    DEVICE_LEVEL_UN_KNOW(Status.UN_KNOW.code),

    /**
     * 超高端机
     */
    DEVICE_LEVEL_ULTRA_HIGH(0),

    /**
     * 高端机
     */
    DEVICE_LEVEL_HIGH(1),
    /**
     * 中端机
     */
    DEVICE_LEVEL_MIDDLE(2),

    /**
     * 低端机
     */
    DEVICE_LEVEL_LOW(3),

    /**
     * 超低端机
     */
    DEVICE_LEVEL_ULTRA_LOW(4);

    public final int code;

    DeviceLevel(int code) {
        this.code = code;
    }

    /**
     * Linear scan over values(); any code other than 0..4 or -923, e.g. -924 for an unset score,
     * yields DEVICE_LEVEL_UN_KNOW, never null.
     */
    public static DeviceLevel getByCode(int code) {
        for (DeviceLevel deviceLevel : DeviceLevel.values()) {
            if (deviceLevel.code == code) {
                return deviceLevel;
            }
        }
        return DEVICE_LEVEL_UN_KNOW;
    }

}

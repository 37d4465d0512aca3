/*
 * Sync direction, down or up, with the integer code each constant carries and a lookup from that
 * code.
 */
package com.milavan.wireless.cdss.core.enums;

public enum DataSyncDirection {
    /**
     * 下行
     */
    DOWN(1),
    /**
     * 上行
     */
    UP(2);

    private int direction;

    DataSyncDirection(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return this.direction;
    }

    /**
     * Returns null for any code other than 1 or 2.
     */
    public static DataSyncDirection get(int directionValue) {
        for (DataSyncDirection direction : values()) {
            if (direction.getDirection() == directionValue) {
                return direction;
            }
        }
        return null;
    }
}

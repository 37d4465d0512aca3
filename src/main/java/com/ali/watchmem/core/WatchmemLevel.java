package com.ali.watchmem.core;

/**
 * How full a memory area is, from NORMAL to CRITICAL.
 */
public enum WatchmemLevel {
    NORMAL,
    HIGH,
    DANGEROUS,
    CRITICAL;

    /**
     * Maps the used share of an area (0..1) to a level.
     */
    static WatchmemLevel of(float used) {
        if (used >= 0.95f) {
            return CRITICAL;
        } else if (used >= 0.9f) {
            return DANGEROUS;
        } else if (used >= 0.8f) {
            return HIGH;
        }
        return NORMAL;
    }
}

/*
 * The three header kinds: COMMON, AOI and ROAD.
 */
package com.weldaro.rider.ordermap.enums;

public enum HeaderType {
    COMMON,
    AOI,
    ROAD

}

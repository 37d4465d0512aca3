package com.milavan.component.bean;

/**
 * Kind of an order group: pinned orders, followed orders, an AOI (area) from the server, an area
 * or keyword group the rider made, or orders whose area was not recognised.
 */
public enum GroupType {
    TOP,
    ATTENTION,
    AOI,
    CUSTOM_AOI,
    CUSTOM_KEYWORD,
    UNRECOGNIZED
}

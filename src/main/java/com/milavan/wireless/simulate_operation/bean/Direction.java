package com.milavan.wireless.simulate_operation.bean;

/**
 * Direction a hot-area hand pointer moves in.
 */
public enum Direction {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT
}

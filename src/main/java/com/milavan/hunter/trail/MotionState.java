/*
 * Gait modes reported by the motion detector, used to weight the upstairs confidence score.
 */
package com.milavan.hunter.trail;

public enum MotionState {
    /**
     * 静步
     */
    WALK,
    /**
     * 急步
     */
    HURRY,
    /**
     * 运动
     */
    RUN
}

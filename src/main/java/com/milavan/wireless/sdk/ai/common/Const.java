package com.milavan.wireless.sdk.ai.common;

/**
 * Constants of the AI sdk.
 */
public class Const {
    public static class Track {
        /** Event sent after each recognition, with its cost, result and scene. */
        public static final String EDGE_ALGORITHM_DETECT = "edge_algorithm_detect";
    }
}

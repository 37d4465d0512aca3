package com.milavan.component.constants;

/**
 * Local broadcast actions between the order lists, the order detail and the main screen (and the
 * hybrid event with the same name).
 */
public class BroadcastAction {
    public static final String NETWORK_STATE_CHANGED = "NETWORK_STATE_CHANGED";
    public static final String ORDER_DETAIL_SHOW = "ORDER_DETAIL_SHOW";
    public static final String ORDER_DETAIL_POP = "ORDER_DETAIL_POP";
    public static final String ORDER_TO_MAP_NAVI = "ORDER_TO_MAP_NAVI";
}

package com.milavan.component.constants;

/**
 * Local broadcast actions shared by the order lists, the order detail layer and the main screen
 * (LocalBroadcastManager); ORDER_DETAIL_POP is also the name of the global Hx event sent when the
 * detail layer closes.
 */
public class BroadcastAction {
    /** The device's network came back or went away; lists retry their queued work. */
    public static final String NETWORK_STATE_CHANGED = "com.milavan.component.NETWORK_STATE_CHANGED";
    /** The order detail layer opened. */
    public static final String ORDER_DETAIL_SHOW = "com.milavan.component.ORDER_DETAIL_SHOW";
    /** The order detail layer closed (extras routeKey, taskOrderId). */
    public static final String ORDER_DETAIL_POP = "com.milavan.component.ORDER_DETAIL_POP";
    /** An order asks the main screen to navigate to it on the map. */
    public static final String ORDER_TO_MAP_NAVI = "com.milavan.component.ORDER_TO_MAP_NAVI";
}

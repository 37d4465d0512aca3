package com.alipay.mobile.beehive.rtcroom.config;

/**
 * How a room view lays out its video windows; the room views use their own layout, so it carries no settings.
 */
public class LayoutConfig {
}

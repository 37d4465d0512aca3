// Stand-in for the Beehive components's LayoutConfig (com.alipay.mobile.beehive.rtcroom.config): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.beehive.rtcroom.config;

public class LayoutConfig {
}

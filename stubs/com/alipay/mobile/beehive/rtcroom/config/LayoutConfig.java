// Stand-in for the mini-app/H5 container framework's LayoutConfig (com.alipay.mobile.beehive.rtcroom.config): TODO
package com.alipay.mobile.beehive.rtcroom.config;

public class LayoutConfig {
}

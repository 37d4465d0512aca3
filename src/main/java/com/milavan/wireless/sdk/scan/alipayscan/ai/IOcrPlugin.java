package com.milavan.wireless.sdk.scan.alipayscan.ai;

import java.util.Map;

/**
 * A recogniser the scanner runs on preview frames (NV21 data) besides code decoding; params carry
 * "roi" (float[4]) and "rotation" (Integer).
 */
public interface IOcrPlugin {

    String name();

    Object run(byte[] data, int width, int height, Map params);
}

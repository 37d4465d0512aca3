package com.milavan.sdk.common.weexv2;

/**
 * The module bridge that the Weex 2 engine is given at start-up (MUSDKManager.setBridgeAdapter):
 * module calls of Weex 2 pages are served by the modules that {@link Weex2Manager} registers.
 */
public class Weex2ModuleBridgeAdapter {
}

package com.milavan.sdk.cnhybrid.weex.module;

import com.taobao.weex.common.WXModule;

/**
 * Weex module "CNCBluetoothOtaModule", the Bluetooth firmware-update bridge of the hybrid pages. The app calls none of its methods, so it holds none.
 */
public class CNCBluetoothOtaModule extends WXModule {
}

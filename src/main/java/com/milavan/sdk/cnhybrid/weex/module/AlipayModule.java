package com.milavan.sdk.cnhybrid.weex.module;

import com.taobao.weex.common.WXModule;

/**
 * Weex module "CNCAlipay", the Alipay bridge of the hybrid pages. The app calls none of its methods, so it holds none.
 */
public class AlipayModule extends WXModule {
}

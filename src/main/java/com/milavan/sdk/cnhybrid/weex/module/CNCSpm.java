/*
 * Registers a Weex module with one script-callable method taking a single string.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import com.milavan.sdk.cnhybrid.weex.module.base.BaseWXModule;
import com.taobao.weex.annotation.JSMethod;

public class CNCSpm extends BaseWXModule {

    @JSMethod
    public void setSpmC(String spm_c) {
    }
}

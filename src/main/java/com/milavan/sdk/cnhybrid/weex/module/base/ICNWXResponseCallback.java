package com.milavan.sdk.cnhybrid.weex.module.base;

/**
 * Receives a module answer built away from the module (e.g. by a dialog).
 */
public interface ICNWXResponseCallback {
    void onResult(CNWXResponse response);
}

package com.milavan.minisdk.temp;

/** Carries an embed view's answer to a page's message back to the page. */
public interface BridgeCallback extends com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback {
}

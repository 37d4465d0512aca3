package com.milavan.weex.sdk.model;

import com.taobao.weex.bridge.JSCallback;

/**
 * A page's wish to hear one physical key: the key action (KeyEvent.ACTION_UP/ACTION_DOWN) and key
 * code, and the page's callback. Two wishes for the same action and key are the same wish.
 */
public class CNWXKeyListen {
    public int action;
    public int keyCode;
    public JSCallback jsCallback;

    public CNWXKeyListen() {
    }

    public CNWXKeyListen(int action, int keyCode) {
        this.action = action;
        this.keyCode = keyCode;
    }

    /** The key of this wish in a screen's listener map. */
    public String key() {
        return action + ":" + keyCode;
    }
}

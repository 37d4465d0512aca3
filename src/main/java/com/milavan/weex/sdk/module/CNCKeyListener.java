/*
 * Lets JavaScript listen for physical key events by storing CNWXKeyListen entries, each an action
 * (up or down) plus a key code, in the hosting BaseWeexActivity. The keyUp and keyDown helpers
 * build the entry and call register or unRegister. register attaches the JSCallback before handing
 * the entry to the activity, and unRegisterAll clears the activity's whole listener map. When the
 * page is not hosted in a BaseWeexActivity, every call does nothing.
 */
package com.milavan.weex.sdk.module;

import android.view.KeyEvent;

import com.milavan.weex.sdk.base.BaseWeexActivity;
import com.milavan.weex.sdk.model.CNWXKeyListen;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 监听物理按钮事件
 * 注意：
 * 谨记最好在页面退出时，执行：unRegister or unRegisterAll
 */
public class CNCKeyListener extends WXModule {

    private static final String TAG = "CNCKeyListener";

    @JSMethod
    public void registerKeyUp(int keyCode, JSCallback jsCallback) {
        CNWXKeyListen keyListen = new CNWXKeyListen(KeyEvent.ACTION_UP, keyCode);
        register(keyListen, jsCallback);
    }

    @JSMethod
    public void registerKeyDown(int keyCode, JSCallback jsCallback) {
        CNWXKeyListen keyListen = new CNWXKeyListen(KeyEvent.ACTION_DOWN, keyCode);
        register(keyListen, jsCallback);
    }

    @JSMethod
    public void register(CNWXKeyListen keyListen, JSCallback jsCallback) {
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity){
            keyListen.jsCallback = jsCallback;
            ((BaseWeexActivity)mWXSDKInstance.getContext()).registerKeyListen(keyListen);
        }
    }

    @JSMethod
    public void unRegisterKeyUp(int keyCode) {
        CNWXKeyListen keyListen = new CNWXKeyListen(KeyEvent.ACTION_UP, keyCode);
        unRegister(keyListen);
    }

    @JSMethod
    public void unRegisterKeyDown(int keyCode) {
        CNWXKeyListen keyListen = new CNWXKeyListen(KeyEvent.ACTION_DOWN, keyCode);
        unRegister(keyListen);
    }

    @JSMethod
    public void unRegister(CNWXKeyListen keyListen) {
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity){
            ((BaseWeexActivity)mWXSDKInstance.getContext()).unRegisterKeyListen(keyListen);
        }
    }

    @JSMethod
    public void unRegisterAll() {
        if (mWXSDKInstance.getContext() instanceof BaseWeexActivity){
            ((BaseWeexActivity)mWXSDKInstance.getContext()).getKeyListenMap().clear();
        }
    }
}

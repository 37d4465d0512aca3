package com.milavan.weex.sdk.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.milavan.weex.sdk.model.CNWXKeyListen;
import com.milavan.weex.sdk.model.CNWXResponse;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the kit's Weex screens: it hands the physical keys a page listens to (CNCKeyboardListener)
 * to the page, and the result of a page it opened for a result (CNCNavigator) back to the opener.
 */
public abstract class BaseWeexActivity extends AppCompatActivity {

    public static final int REQ_CODE_COMMON = 0x1001;

    private final Map<String, CNWXKeyListen> keyListenMap = new HashMap<>();
    private JSCallback navigatorJSCallback;

    public void setNavigatorJSCallback(JSCallback jsCallback) {
        navigatorJSCallback = jsCallback;
    }

    public void registerKeyListen(CNWXKeyListen keyListen) {
        keyListenMap.put(keyListen.key(), keyListen);
    }

    public void unRegisterKeyListen(CNWXKeyListen keyListen) {
        keyListenMap.remove(keyListen.key());
    }

    public Map<String, CNWXKeyListen> getKeyListenMap() {
        return keyListenMap;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return dispatchToPage(KeyEvent.ACTION_DOWN, keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return dispatchToPage(KeyEvent.ACTION_UP, keyCode) || super.onKeyUp(keyCode, event);
    }

    /** True when the page listens to this key; it then gets {keyCode} and the key goes no further. */
    private boolean dispatchToPage(int action, int keyCode) {
        CNWXKeyListen listen = keyListenMap.get(new CNWXKeyListen(action, keyCode).key());
        if (listen == null || listen.jsCallback == null) {
            return false;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("keyCode", keyCode);
        listen.jsCallback.invokeAndKeepAlive(new CNWXResponse<>(true, "0", "OK", data));
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_CODE_COMMON || navigatorJSCallback == null) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                result.put(key, extras.get(key));
            }
        }
        JSCallback callback = navigatorJSCallback;
        navigatorJSCallback = null;
        callback.invoke(new CNWXResponse<>(resultCode == RESULT_OK, String.valueOf(resultCode), "OK", result));
    }
}

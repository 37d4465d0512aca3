package com.milavan.sdk.common.weex.base;

import android.content.Intent;
import android.view.View;

import com.milavan.weex.sdk.base.BaseWeexActivity;

/**
 * Base of the SDK's Weex container screens: the page name their hits are made under, taken from
 * the "pageName" extra of the intent that opened them. A BaseWeexActivity, so the pages' CNCNavigator
 * and CNCKeyboardListener calls act in them.
 */
public abstract class WXContainerActivity extends BaseWeexActivity {

    /** The view the screen's popups are shown over. */
    public View getContainer() {
        return findViewById(android.R.id.content);
    }

    public String getPageName() {
        return getIntent() == null ? null : getIntent().getStringExtra("pageName");
    }

    /** The business account the page works for, from the "bizSessionType" extra; "" for the main one. */
    public String getSessionType() {
        String type = getIntent() == null ? null : getIntent().getStringExtra("bizSessionType");
        return type == null ? "" : type;
    }

    /** Ends the screen with the page's result. */
    public void handleResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }
}

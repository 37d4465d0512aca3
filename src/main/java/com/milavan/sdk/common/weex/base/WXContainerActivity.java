package com.milavan.sdk.common.weex.base;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of the SDK's Weex container screens: the page name their hits are made under, taken from
 * the "pageName" extra of the intent that opened them.
 */
public abstract class WXContainerActivity extends AppCompatActivity {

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

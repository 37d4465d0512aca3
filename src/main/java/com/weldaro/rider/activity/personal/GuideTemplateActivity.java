/*
 * Shows a guide layout and, based on a string extra telling where the guide was opened from, asks
 * the FloatLayerUtil singleton to display the matching float layer over this screen. The back key
 * is consumed, so the back button does not close this screen.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.widget.FloatLayerUtil;

public class GuideTemplateActivity extends BaseActivity {
    private String guideFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwd_guide_template_activity);
        Intent intent = getIntent();
        // Guards against a missing launch intent; guideFrom then stays null.
        if (intent != null) {
            guideFrom = intent.getStringExtra("guide_template_from");
        }
        // TextUtils.equals is null-safe, so a missing or unrecognised extra matches neither branch
        // and no float layer is shown.
        if (TextUtils.equals(guideFrom, "guide_template_from_grab_order")) {
            FloatLayerUtil.getInstance().showFloatLayer(this, "guide_template_from_grab_order");
        } else if (TextUtils.equals(guideFrom, "guide_template_from_newbie")) {
            FloatLayerUtil.getInstance().showFloatLayer(this, "guide_template_from_newbie");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true marks the back press as handled, so the default finish never
                // runs.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}

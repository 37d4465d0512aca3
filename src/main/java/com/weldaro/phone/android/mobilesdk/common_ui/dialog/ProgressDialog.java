package com.weldaro.phone.android.mobilesdk.common_ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Full-screen wait shown while a forced update downloads. It cannot be left with back; the
 * update's installer replaces it. Other code checks for it as the top screen.
 */
public class ProgressDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.parseColor("#80000000"));
        root.addView(new ProgressBar(this));
        TextView text = new TextView(this);
        text.setTextColor(Color.WHITE);
        text.setText("正在下载新版本...");
        root.addView(text);
        setContentView(root);
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        // a forced update can't be skipped
    }
}

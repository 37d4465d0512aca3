/*
 * Help-centre screen whose title text and title bar are supplied by HelpCenterActivity_;
 * setupTitleBar shows that title and makes the left button close the screen.
 */
package com.weldaro.rider.activity.personal;

import android.os.Bundle;
import android.view.View;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

public class HelpCenterActivity extends BaseActivity {

    TitleBar titleBar;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setupTitleBar() {
        // title must be set before this runs; HelpCenterActivity_ loads it before the layout is
        // applied.
        titleBar.setTitleText(title);
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Shows a title bar whose back button closes the screen. NetworkErrorActivity_ fills titleBar and
 * title and calls initViews once the layout is set.
 */
package com.weldaro.rider.weex.activity;

import android.os.Bundle;
import android.view.View;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

public class NetworkErrorActivity extends BaseActivity {

    TitleBar titleBar;

    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Requires titleBar to be bound first; otherwise the first call throws NullPointerException.
     */
    void initViews() {
        titleBar.setTitleText(title);
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkErrorActivity.this.finish();
            }
        });
    }

}

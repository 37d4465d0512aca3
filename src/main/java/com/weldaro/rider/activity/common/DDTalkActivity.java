/*
 * Hosts a message web view fragment under a custom toolbar whose exit icon closes the screen.
 */
package com.weldaro.rider.activity.common;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.MessageWVFragment;

public class DDTalkActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_ddtalk_layout);
        
        // Setup custom toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Exit button click listener
        ImageView exitButton = findViewById(R.id.toolbar_exit_button);
        exitButton.setOnClickListener(v -> finish());
        
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, and adding another would stack a duplicate in the
        // container.
        if (savedInstanceState == null) {
            // Create fragment instance
            MessageWVFragment messageFragment = new MessageWVFragment();
            
            // Add fragment to container
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, messageFragment)
                    .commit();
        }
    }
}

/*
 * Hosts the assistant chat screen by placing an AssistFragmentV2 in R.id.fragment_container and
 * passing it an isShowToolbar argument of true.
 */
package com.weldaro.rider.activity.common;

import android.os.Bundle;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.assistv2.AssistFragmentV2;

public class AiChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ai_chat);

        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the one already added, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            AssistFragmentV2 fragment = new AssistFragmentV2();

            Bundle bundle = new Bundle();
            bundle.putBoolean("isShowToolbar", true);
            fragment.setArguments(bundle);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}

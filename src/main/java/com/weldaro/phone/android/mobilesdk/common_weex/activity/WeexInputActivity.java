/*
 * Entry screen where the user types a Weex URL. It prefills the last URL stored under
 * WEEX_DEMO_INPUT_URL in ShareStoreHelper, and on tap it saves the new text and opens it in
 * WeexNavBarActivity.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_weex.R;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

public class WeexInputActivity extends BaseActivity {
    private static final String WEEX_DEMO_INPUT_URL = "WEEX_DEMO_INPUT_URL";
    EditText urlView;
    Button goView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        urlView = (EditText) findViewById(R.id.dwd_weex_url_view);
        // Prefills only when a non-empty URL was stored earlier.
        String url = ShareStoreHelper.getString(this, WEEX_DEMO_INPUT_URL);
        if (!TextUtils.isEmpty(url)) {
            urlView.setText(url);
        }

        goView = (Button) findViewById(R.id.dwd_go_view);
        goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = urlView.getText().toString();
                // Empty input shows a toast and stops here, so nothing is saved and the previously
                // stored URL stays.
                if (TextUtils.isEmpty(text)) {
                    toast("请输入url");
                    return;
                }
                ShareStoreHelper.putString(WeexInputActivity.this, WEEX_DEMO_INPUT_URL, text);
                // The same text is passed as both the url and the bundle_url extras.
                Intent i = new Intent(WeexInputActivity.this, WeexNavBarActivity.class);
                i.putExtra("url", text);
                i.putExtra("bundle_url", text);
                startActivity(i);
            }
        });


    }


}

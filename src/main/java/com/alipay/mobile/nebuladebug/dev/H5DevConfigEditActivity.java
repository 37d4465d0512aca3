/*
 * A screen built in code with a key field, a value field and a save button. A tap reads both
 * fields, writes the pair to the framework's ConfigService through saveConfigs, and shows the pair
 * in a toast. Nothing is written when the key is empty or the service is missing.
 */
package com.alipay.mobile.nebuladebug.dev;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.nebuladebug.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes one local config (key and value) into the config service, as the debug tool's test plugin does for pages.
 */
public class H5DevConfigEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built without a layout resource; only the hint and label strings come from resources.
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        final EditText key = new EditText(this);
        key.setHint(R.string.h5_dev_config_key);
        final EditText value = new EditText(this);
        value.setHint(R.string.h5_dev_config_value);
        Button save = new Button(this);
        save.setText(R.string.h5_dev_config_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up on each tap rather than cached, so a service that appears later is
                // still found.
                ConfigService configService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(ConfigService.class.getName());
                // An empty value is allowed and is saved as an empty string; only an empty key is
                // rejected.
                if (configService == null || key.getText().length() == 0) {
                    return;
                }
                // A single-entry map, since saveConfigs takes a batch.
                Map<String, String> configs = new HashMap<>();
                configs.put(key.getText().toString(), value.getText().toString());
                configService.saveConfigs(configs);
                // For key foo and value bar, the toast reads "foo=bar".
                Toast.makeText(H5DevConfigEditActivity.this, key.getText() + "=" + value.getText(), Toast.LENGTH_SHORT).show();
            }
        });
        panel.addView(key);
        panel.addView(value);
        panel.addView(save);
        setContentView(panel);
    }
}

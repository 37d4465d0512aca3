/*
 * Lets the user pick the laser type value, "edittext" or "broadcast", with two radio buttons in
 * one group. The starting choice comes from OrangeConfigManager's merged value when it has a hit
 * config, and from LaserSettingManager's saved setting otherwise. Each change is written to both
 * managers so they hold the same value. When OrangeConfigManager reports that changes are not
 * allowed, the group and both buttons are disabled.
 */
package com.milavan.wireless.sdk.laser.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.milavan.wireless.sdk.laser.R;
import com.milavan.wireless.sdk.laser.orange.OrangeConfigManager;
import com.milavan.wireless.sdk.laser.util.ContextUtil;

public class DeliveryModeActivity extends Activity {

    private RadioButton strategyEditTextRadio;
    private RadioButton strategyBroadcastRadio;

    private RadioGroup strategyRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scan_laser_sdk_activity_delivery_mode);

        TextView titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(R.string.setting_delivery_mode);
        findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        strategyEditTextRadio = (RadioButton) findViewById(R.id.strategy_edit_text_radio);
        strategyBroadcastRadio = (RadioButton) findViewById(R.id.strategy_broadcast_radio);

        strategyRadioGroup = (RadioGroup) findViewById(R.id.strategy_radio_group);

        // Any value other than the two known strings, including null, leaves neither button
        // checked.
        String laserType = null;
        if (OrangeConfigManager.getInstance(getApplicationContext()).getHitConfig() != null) {
            laserType = OrangeConfigManager.getInstance(getApplicationContext()).getLaserTypeMergeOrange();
        } else {
            laserType = LaserSettingManager.getInstance(getApplicationContext()).getSettingLaserType();
        }
        // The starting button is checked before the change listener is attached, so showing the
        // stored value does not write it back to either manager.
        if ("broadcast".equals(laserType)) {
            setTypeBroadcast();
        } else if ("edittext".equals(laserType)) {
            setTypeEditText();
        }

        // Selecting "edittext" or "broadcast" writes that same string to LaserSettingManager and
        // to OrangeConfigManager; any other checked id changes nothing.
        strategyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.strategy_edit_text_radio) {
                    setTypeEditText();
                    LaserSettingManager.getInstance(getApplicationContext()).setSettingLaserType(
                            "edittext"
                    );

                    OrangeConfigManager.getInstance(getApplicationContext()).setLaserTypeMergeOrange(
                            "edittext"
                    );
                } else if (checkedId == R.id.strategy_broadcast_radio) {
                    setTypeBroadcast();
                    LaserSettingManager.getInstance(getApplicationContext()).setSettingLaserType(
                            "broadcast"
                    );
                    OrangeConfigManager.getInstance(getApplicationContext()).setLaserTypeMergeOrange(
                            "broadcast"
                    );
                }
            }
        });

        // This runs after the starting choice is set, so a locked screen still shows the current
        // value but the buttons cannot be changed.
        if (OrangeConfigManager.getInstance(ContextUtil.getContext()).getNotAllowChange()) {
            strategyRadioGroup.setEnabled(false);
            strategyEditTextRadio.setEnabled(false);
            strategyBroadcastRadio.setEnabled(false);
        }
    }

    /**
     * Checking a button in the same RadioGroup unchecks the other one.
     */
    private void setTypeEditText() {
        strategyEditTextRadio.setChecked(true);
    }

    private void setTypeBroadcast() {
        strategyBroadcastRadio.setChecked(true);
    }

}

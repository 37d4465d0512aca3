/*
 * Settings screen whose rows open DeliveryModeActivity, ScanForTypeByZbarActivity,
 * CommonQuestionActivity and ManualAddBroadcastConfigActivity, and whose feedback box sends a
 * problem report. reportProblem checks the text and then calls report. report gathers the text,
 * the saved laser type, the manually added broadcast config, the built-in broadcast configs as
 * JSON, fixed SDK version strings and the Orange config version into a string map for
 * SlsStatTool.report. After report returns, a thank-you toast is shown and the box is cleared.
 */
package com.milavan.wireless.sdk.laser.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.wireless.divine.sdk.tool.SlsStatTool;
import com.milavan.wireless.sdk.laser.R;
import com.milavan.wireless.sdk.laser.broadcast.BroadcastConfig;
import com.milavan.wireless.sdk.laser.orange.OrangeConfigManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 激光扫码设置页
 */
public class LaserSettingActivity extends Activity {

    /**
     * Used only to turn the BroadcastConfig.configs values into JSON for the problem report.
     */
    private Gson gson = new Gson();

    private ViewGroup gotoAddBroadcastConfigLayout;
    private TextView gotoAddBroadcastConfig;

    private EditText problemContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scan_laser_sdk_activity_laser_setting);

        TextView titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(R.string.laser_scan_setting);

        gotoAddBroadcastConfig = (TextView) findViewById(R.id.goto_add_broadcast_config);
        problemContentView = (EditText) findViewById(R.id.problem_content_view);

        gotoAddBroadcastConfigLayout = (ViewGroup) findViewById(R.id.goto_add_broadcast_config_layout);
        // broadcastConfigClickListener is a field initializer, so it is set when the activity is
        // constructed and is not null by the time onCreate runs.
        gotoAddBroadcastConfigLayout.setOnClickListener(broadcastConfigClickListener);
        findViewById(R.id.goto_setting_delivery_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LaserSettingActivity.this, DeliveryModeActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.goto_view_symbology_layout_by_zbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LaserSettingActivity.this, ScanForTypeByZbarActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.goto_common_question_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LaserSettingActivity.this, CommonQuestionActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportProblem();
            }
        });
        findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private View.OnClickListener broadcastConfigClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(LaserSettingActivity.this, ManualAddBroadcastConfigActivity.class);
            startActivity(intent);
        }
    };

    /////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// 提交反馈 ///////////////////////////////////////////////////////

    private void reportProblem() {
        // Empty text shows a toast asking for a detailed description, and nothing is sent.
        if (TextUtils.isEmpty(problemContentView.getText().toString())) {
            Toast.makeText(this, "请详细描述问题", Toast.LENGTH_SHORT).show();
            return;
        }
        // The check counts characters, so 9 characters are rejected and 10 pass; whitespace
        // counts, so ten spaces also pass.
        if (problemContentView.getText().toString().length() < 10) {
            Toast.makeText(this, "输入的字数太少了，请详细描述您的问题", Toast.LENGTH_SHORT).show();
            return;
        }
        // report reads the text from the view, so it has to run before the box is cleared below.
        report();

        Toast.makeText(this, "已经收到您的反馈，感谢您的支持！", Toast.LENGTH_SHORT).show();
        problemContentView.setText("");
    }


    private void report() {
        Map<String, String> userParams = new HashMap<>();
        userParams.put("problemContent", problemContentView.getText().toString());
        // Sends the value saved in LaserSettingManager, not the Orange-merged value that
        // DeliveryModeActivity shows when a hit config exists.
        userParams.put("deliveryMode", LaserSettingManager.getInstance(getApplicationContext()).getSettingLaserType());
        // This is an empty string when no manual config has been saved.
        userParams.put("manualBroadcastConfig", LaserSettingManager.getInstance(getApplicationContext()).
                getManualAddedBroadcastConfig());
        // The values of the static configs map are serialized as one JSON array.
        userParams.put("innerBroadcastConfig", gson.toJson(BroadcastConfig.configs.values()));

        // The SDK version name and code are fixed strings, not read from the build.
        userParams.put("scanLaserVersionName", "0.0.0.62");
        userParams.put("scanLaserVersionCode", "62");

        String orangeConfigVersion = OrangeConfigManager.getInstance(getApplicationContext()).getOrangeVersion();
        userParams.put("orangeConfigVersion",
                orangeConfigVersion);

        // The event is tagged with this class's simple name and the name laserScanReportProblem,
        // and the collected map is passed as the user parameters.
        SlsStatTool.report(LaserSettingActivity.class.getSimpleName(),
                "laserScanReportProblem",
                true,
                "",
                "",
                userParams);
    }

}

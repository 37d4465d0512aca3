/*
 * Reads a status code and an optional title from the launching intent, then sets up one of two
 * states of the same screen. One is the out-of-area tip with a visible button to the heat map; the
 * other is a generic tip with the button hidden.
 */
package com.weldaro.rider.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.map.HeatMapActivity;

/**
 * Tells the rider why orders cannot be received. Status 65536 means the rider stands outside the
 * working area; its button opens the heat map to set the service area, as
 * the start-work check does. "page_title" names the page.
 */
public class OrderReceivingErrorActivity extends BaseActivity {
    public static final int STATUS_OUT_OF_WORKING_AREA = 65536;

    private int statusCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwd_order_receiving_error);
        Intent intent = getIntent();
        // A missing extra yields 0, which is not 65536, so a page started without it shows the
        // generic tip.
        statusCode = intent.getIntExtra("order_receiving_status_code", 0);
        String pageTitle = intent.getStringExtra("page_title");

        TextView titleView = (TextView) findViewById(R.id.title);
        // An absent or empty "page_title" falls back to the set-service-area string.
        titleView.setText(TextUtils.isEmpty(pageTitle) ? getString(R.string.dwd_set_service_area) : pageTitle);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tipView = (TextView) findViewById(R.id.dwd_order_receiving_error_tip);
        View actionView = findViewById(R.id.dwd_order_receiving_error_action);
        if (statusCode == STATUS_OUT_OF_WORKING_AREA) {
            tipView.setText(getString(R.string.dwd_out_of_working_area_tip));
            actionView.setVisibility(View.VISIBLE);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent heatMap = new Intent(OrderReceivingErrorActivity.this, HeatMapActivity.class);
                    heatMap.putExtra("jump_action", 1);
                    startActivity(heatMap);
                    // Finishing after starting the heat map keeps this page out of the back stack,
                    // so back from the map skips it.
                    finish();
                }
            });
        } else {
            tipView.setText(getString(R.string.dwd_order_receiving_error_tip));
            // GONE, not INVISIBLE, so the hidden button also takes no space in the layout.
            actionView.setVisibility(View.GONE);
        }
    }
}

/*
 * Offers a choice between scanning only and scanning with weighing, confirms it with a dialog,
 * then opens the matching Weex scan page. Each button sets scanType before showScanDialog, and the
 * confirm handler reads that field later, so it sees the last choice made. Cancel and the shade
 * behind the sheet close the activity.
 */
package com.weldaro.rider.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.weex.FlashWeexManager;

public class ScanSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Query value passed to the Weex page: "200" for scan only, "201" for scan and weigh.
     */
    private String scanType = "200";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_select_dialog);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.scan_and_weight_btn).setOnClickListener(this);
        findViewById(R.id.shade_lay).setOnClickListener(this);
        findViewById(R.id.scan_only_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cancel_btn:
            case R.id.shade_lay:
                finish();
                break;
            case R.id.scan_and_weight_btn:
                scanType = "201";
                showScanDialog();
                break;
            case R.id.scan_only_btn:
                scanType = "200";
                showScanDialog();
                break;
        }
    }

    private void showScanDialog() {
        alert("", "取件后不允许修改重量，是否继续？", "确认",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Scan-and-weigh opens the Bluetooth scale page and everything else opens the
                    // general scan page, each with scanType appended as a query parameter.
                    if (scanType == "201") {
                        FlashWeexManager.getInstance()
                            .startActivityFromWeex(ScanSelectActivity.this, "views/boc/bluetoothscale/bluetoothscale.js?scanType=" + scanType);
                    } else {
                        FlashWeexManager.getInstance()
                            .startActivityFromWeex(ScanSelectActivity.this, "views/boc/scan/bocAllScan.js?scanType=" + scanType);
                    }
                }
            }, "取消", new DialogInterface.OnClickListener() {
                // Cancel takes no action, so this activity stays open for another choice.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }, true);
    }
}

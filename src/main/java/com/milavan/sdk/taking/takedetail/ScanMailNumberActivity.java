/*
 * Scans a waybill barcode for one order and hands the result to SubmitMailNumberActivity. onCreate
 * reads the order id, sender id and pickup time from the launch URI's query, or from intent extras
 * when the URI gave no order_id. It then binds views, registers receivers and shows the order id
 * and elapsed time. A scan, or the manual-input button, finishes this screen and starts the submit
 * screen with the same order values plus the scan text. The receivers registered in onCreate are
 * released in onDestroy, and the beep and inactivity helpers follow onResume and onPause.
 */
package com.milavan.sdk.taking.takedetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.Times;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.SubmitOrderReceiverManager;
import com.milavan.sdk.taking.capture.InactivityTimer;
import com.milavan.sdk.taking.capture.camera.BeepManager;
import com.milavan.sdk.taking.capture.uikit.CheckableImageButton;
import com.milavan.wireless.zbar.Result;
import com.milavan.wireless.zbar.ZBarScannerView;

import java.util.ArrayList;
import java.util.List;

public class ScanMailNumberActivity extends ToolbarActivity implements View.OnClickListener, ZBarScannerView.ResultHandler {

    private static final String TAG = ScanMailNumberActivity.class.getSimpleName();
    private BeepManager beepManager;


    private LinearLayout wrapView;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView orderNumText;
    private CheckableImageButton imgBtnTorch;
    private TextView leftTimeText;
    private Button handInputButton;

    private InactivityTimer inactivityTimer;

    private List<String> mScanUrlRules;
    private long spendTime;

    private String mOrderId;
    private String mSenderId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mScanUrlRules = new ArrayList<>();
        mScanUrlRules.add(".*.taobao.com");
        mScanUrlRules.add(".*.taobao.net");
        mScanUrlRules.add(".*.milavan.com");

        beepManager = new BeepManager(this);
        inactivityTimer = new InactivityTimer(this);

        Uri param = getIntent().getData();

        if(param != null) {
            param.getQueryParameter("task");
            mOrderId = param.getQueryParameter("order_id");
            mSenderId = param.getQueryParameter("sender_id");
            String spendTimeParam = param.getQueryParameter("take_package_spend_time");
            // A missing or non-numeric time makes parseLong throw NumberFormatException; it is
            // caught and spendTime keeps its default of 0.
            try {
                spendTime = Long.parseLong(spendTimeParam);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // When the URI gave no order_id, all three values are read from the extras, replacing any
        // sender id and time from the URI; the time defaults to 0.
        if (mOrderId == null) {
            mOrderId = getIntent().getStringExtra("order_id");
            mSenderId = getIntent().getStringExtra("sender_id");
            spendTime = getIntent().getLongExtra("take_package_spend_time", 0L);
        }

        // Views must be bound before the order id and time texts are set below.
        findViews();

        registReceiver();

        orderNumText.setText(mOrderId);

        leftTimeText.setText(getString(R.string.cn_order_take_cost_time, Times.formatLeftTime(spendTime)));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_scan_mail_number;
    }

    private void registReceiver() {
        // The submit-order receiver is tied to this order and released in onDestroy.
        SubmitOrderReceiverManager.register(this, mOrderId);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen-off and the custom close action both reach mScreenOffReceiver, which finishes
        // this screen.
        intentFilter.addAction("milavan.cpsdk.close.activity");
        registerLocalReceiver(mScreenOffReceiver, intentFilter);
    }

    private void findViews() {

        wrapView = (LinearLayout) findViewById(R.id.wrapView);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        orderNumText = (TextView) findViewById(R.id.orderNumText);
        imgBtnTorch = (CheckableImageButton) findViewById(R.id.imgBtnTorch);
        leftTimeText = (TextView) findViewById(R.id.leftTimeText);
        handInputButton = (Button) findViewById(R.id.handInputButton);

        imgBtnTorch.setOnClickListener(this);
        handInputButton.setOnClickListener(this);


        //闪光模式
        imgBtnTorch.setChecked(false);

        imgBtnTorch.setmOnCheckedChangeListener(new CheckableImageButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckableImageButton view, boolean ischecked) {
                // Toggling the torch counts as activity and passes the new state to the
                // ScannerFragment in the scanner_fragment container.
                inactivityTimer.onActivity();
                ((ScannerFragment) getSupportFragmentManager().findFragmentById(R.id.scanner_fragment)).torch(ischecked);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Only the manual-input button is handled here; torch changes go through its checked
        // listener.
        if (handInputButton == v) {
            CNStatisticHelper.customHit("Page_CNDTakingSDK_scan", "Input");
            finish();
            // finish() doesn't end this method, so the submit screen still starts, with a null
            // scan result for manual entry.
            gotoSubmitMailNo(null);
        }
    }

    //==============Life Cycle========================//
    @Override
    protected void onResume() {
        super.onResume();
        com.milavan.sdk.common.util.Log.e(TAG, "onResume");

        beepManager.updatePrefs();
        inactivityTimer.onResume();
    }


    @Override
    protected void onPause() {
        com.milavan.sdk.common.util.Log.d(TAG, "CaptureActivity onPause ++");

        inactivityTimer.onPause();
        // Beep resources are closed while paused, and their prefs are refreshed again in onResume.
        beepManager.close();

        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterLocalReceiver(mScreenOffReceiver);
        inactivityTimer.shutdown();
        SubmitOrderReceiverManager.unregister();
    }

    //==============接受扫描结果========================//
    @Override
    public void handleResult(Result result) {
        inactivityTimer.onActivity();
        //播放扫描成功的声音，震动手机
        beepManager.playBeepSoundAndVibrate();
        directReturn(result);

    }

    private void directReturn(Result result) {
        //数据返回
        Intent resultIntent = new Intent();
        String resultString = result.getContents();
        resultIntent.putExtra("scan_result", resultString);

        // The format name is added only when both the format and its name are present.
        if (result.getBarcodeFormat() != null && result.getBarcodeFormat().getName() != null) {
            resultIntent.putExtra("scan_result_format", result.getBarcodeFormat().getName());
        }
        // The result goes back to any caller that used startActivityForResult, and the submit
        // screen is opened as well.
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
        gotoSubmitMailNo(resultString);
    }

    private void gotoSubmitMailNo(String scanResult) {
        Intent intent = new Intent(ScanMailNumberActivity.this, SubmitMailNumberActivity.class);
        intent.putExtra("order_id", mOrderId);
        intent.putExtra("sender_id", mSenderId);
        intent.putExtra("take_package_spend_time", spendTime);
        // scan_result is null when the user chose manual input.
        intent.putExtra("scan_result", scanResult);
        startActivity(intent);
    }

    private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            com.milavan.sdk.common.util.Log.d(TAG, "CaptureActivity receive screen off command ++");
            finish();
        }
    };

    @Override
    public String getPageName() {
        // Matches the page name used in the manual-input statistics hit.
        return "Page_CNDTakingSDK_scan";
    }
}

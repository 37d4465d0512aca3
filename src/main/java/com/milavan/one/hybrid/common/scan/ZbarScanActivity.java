/*
 * Reads codes from the camera scanner or, on PDA devices or when MANUAL_INPUT is set, from a text
 * field fed by a scan gun. Collected codes go into resultList. sendScanResult sets the activity
 * result and also sends the list, together with the request code, as a local broadcast on
 * SCAN_ACTION. In single mode the first new code sends and closes the screen; in continuous mode
 * codes pile up until back is pressed.
 */
package com.milavan.one.hybrid.common.scan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.milavan.one.hybrid.common.utils.DeviceUtil;
import com.milavan.weex.sdk.scan.ZbarScanActivity.ScanResult;
import com.milavan.weex.sdk.R;
import com.milavan.wireless.zbar.Result;
import com.milavan.wireless.zbar.ZBarScannerView;

import java.util.ArrayList;
import java.util.HashMap;

public class ZbarScanActivity extends AppCompatActivity implements TextWatcher, ZBarScannerView.ResultHandler {

    public static final String SCAN_RESULT_DATA = "SCAN_RESULT_DATA";
    public static final String SCAN_ACTION = "com.milavan.wireless.action.zbarscan";
    public static final String KEY_REQUESTCODE = "requestCode";
    public static final String KEY_IS_SCAN_CONTINUOUS = "isScanContinuous";

    private boolean isScanContinuous = false;//是否是连续扫码(默认false单次扫码，true为连续)
    private EditText editText;
    private ZBarScannerView zBarScannerView;
    private ArrayList<ScanResult> resultList = new ArrayList<>();
    /**
     * Used as a set of contents already seen, so duplicate codes are skipped; the value is always
     * 1.
     */
    private HashMap<String, Integer> resultMap = new HashMap<>();
    /**
     * Stays -1 when the launching intent has no request code, and is echoed back with the result.
     */
    private int requestCode = -1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cnwx_activity_scan);
        isScanContinuous = getIntent().getBooleanExtra(KEY_IS_SCAN_CONTINUOUS, isScanContinuous);
        requestCode = getIntent().getIntExtra(KEY_REQUESTCODE, -1);
        Uri uri = getIntent().getData();
        if (uri != null) {
            // A URI's query overrides the boolean extra, and a missing parameter parses to false,
            // so a URI without it means single scan.
            isScanContinuous = Boolean.parseBoolean(uri.getQueryParameter(KEY_IS_SCAN_CONTINUOUS));
            String title = uri.getQueryParameter("pageTitle");
            if (title != null) {
                setTitle(title);
            }
        }
        // Only one input path is active; manual input leaves zBarScannerView null, which keeps
        // onResume and onPause away from the camera.
        if (DeviceUtil.isPDA(this) || getIntent().getBooleanExtra("MANUAL_INPUT", false)) {
            editText = (EditText)findViewById(R.id.input);
            editText.addTextChangedListener(this);
            findViewById(R.id.zbar_view).setVisibility(View.GONE);
        } else {
            findViewById(R.id.input).setVisibility(View.GONE);
            zBarScannerView = (ZBarScannerView) findViewById(R.id.zbar_view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (zBarScannerView != null) {
            zBarScannerView.setResultHandler(this);
            // The camera runs only while the screen is resumed, and onPause undoes these steps in
            // reverse order.
            zBarScannerView.startCamera();
            zBarScannerView.setFlash(false);
            zBarScannerView.setAutoFocus(true);
            zBarScannerView.startScan();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (zBarScannerView != null) {
            zBarScannerView.stopScan();
            zBarScannerView.stopCamera();
            zBarScannerView.removeResultHandler();
        }
    }

    @Override
    public void handleResult(Result result) {
        if (result == null || result.getContents() == null) {
            return;
        }
        //处理重复二维码
        if (resultMap.get(result.getContents()) == null) {
            // Reached only for a code not yet seen during this screen's life; a repeat neither
            // sends nor finishes.
            resultMap.put(result.getContents(), 1);
            resultList.add(new ScanResult(result.getContents()));
            //是否继续扫码。（单次或多次）
            if (!isScanContinuous) {
                sendScanResult();
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isScanContinuous) {
            // Continuous mode sends whatever was collected, even an empty list.
            sendScanResult();
        }
        super.onBackPressed();
    }

    /**
     * Simulate gun.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The gun, like a user typing, ends a code with Enter: send once the line is complete.
        if (s != null && s.toString().trim().length() > 0 && s.toString().endsWith("\n")) {
            // Trimming strips the closing Enter, and the screen closes after this one code
            // whatever the continuous setting.
            resultList.add(new ScanResult(s.toString().trim()));
            sendScanResult();
            finish();
        }
    }

    /**
     * 发送扫码结果
     */
    private void sendScanResult() {
        Intent intent = new Intent();
        intent.putExtra(SCAN_RESULT_DATA, resultList);
        intent.setAction(SCAN_ACTION);
        intent.putExtra(KEY_REQUESTCODE, requestCode);
        // The same intent is delivered twice: as the activity result, and as a broadcast for
        // receivers such as the scan module registered on SCAN_ACTION.
        setResult(RESULT_OK, intent);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}

/*
 * Runs a camera barcode scan screen that collects distinct decoded values into a list of
 * ScanResult objects. It hands that list back both as the activity result and as a local
 * broadcast. In single mode it returns on the first new code and closes, while in continuous mode
 * it keeps scanning and returns everything when the user presses back. The scanner view is bound
 * in onCreate, started in onResume and torn down in onPause, so scanning only runs while the
 * screen is in the foreground.
 */
package com.milavan.weex.sdk.scan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.milavan.weex.sdk.R;
import com.milavan.wireless.zbar.Result;
import com.milavan.wireless.zbar.ZBarScannerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ZbarScanActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {
    public static final String SCAN_RESULT_DATA = "SCAN_RESULT_DATA";
    public static final String SCAN_ACTION = "com.milavan.wireless.action.zbarscan";

    private ZBarScannerView zBarScannerView;

    private boolean isScanContinuous = false;

    public static final String KEY_IS_SCAN_CONTINUOUS = "isScanContinuous";

    /**
     * Codes in the order they were first read; it is an ArrayList so the list of Serializable
     * items can go into the Intent as one extra.
     */
    private ArrayList<ScanResult> resultList = new ArrayList<>();

    /**
     * Used only as a seen-set keyed by decoded text, so a code that is decoded on many frames is
     * recorded once.
     */
    private HashMap<String, Integer> resultMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cnwx_activity_scan);

        this.isScanContinuous = getIntent().getBooleanExtra(KEY_IS_SCAN_CONTINUOUS, isScanContinuous);

        // A data URI overrides the extra: Boolean.parseBoolean of a missing query parameter is
        // false, so a URI without isScanContinuous forces single mode.
        Uri uri = getIntent().getData();
        if (uri != null) {
            isScanContinuous = Boolean.parseBoolean(uri.getQueryParameter(KEY_IS_SCAN_CONTINUOUS));
        }

        zBarScannerView = (ZBarScannerView) this.findViewById(R.id.zbar_view);
    }

    @Override
    protected void onResume() {
        super.onResume();

        zBarScannerView.setResultHandler(this);
        zBarScannerView.startCamera();
        zBarScannerView.setFlash(false);
        zBarScannerView.setAutoFocus(true);
        zBarScannerView.startScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reverses onResume: scanning stops before the camera, and the handler is removed so no
        // result arrives while paused.
        zBarScannerView.stopScan();
        zBarScannerView.stopCamera();
        zBarScannerView.removeResultHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleResult(Result result) {
        if (result != null && result.getContents() != null) {
            Integer barcodeScanned = resultMap.get(result.getContents());

            if (barcodeScanned == null) {
                resultMap.put(result.getContents(), 1);
                resultList.add(new ScanResult(result.getContents()));

                // In single mode the first new code ends the screen, e.g. reading "A" sends [A]
                // and finishes.
                if (!isScanContinuous) {
                    sendScanResult();
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isScanContinuous) {
            sendScanResult();
        }
        super.onBackPressed();
    }

    private void sendScanResult() {
        Intent intent = new Intent();
        intent.putExtra(SCAN_RESULT_DATA, resultList);
        intent.setAction(SCAN_ACTION);
        this.setResult(Activity.RESULT_OK, intent);
        // The same intent is both set as the result and broadcast, so callers using either
        // startActivityForResult or a local receiver get the list.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public static class ScanResult implements Serializable {
        public long id = 0;
        public String scanValue;
        public String imgUrl = "https://img.alicdn.com/tps/i1/TB1jTxXIVXXXXb8XXXX07tlTXXX-200-200.png_88x88xz.jpg";
        public String itemType = "包裹";

        public ScanResult(String scanValue) {
            this.scanValue = scanValue;
        }
    }

}

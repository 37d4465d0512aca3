/*
 * Scans a code with the camera and returns its trimmed text to the caller as the RESULT extra with
 * RESULT_OK. onCreate binds the preview view to the scan controller, onResume and onPause start
 * and stop scanning, and onDestroy frees the controller. The engine callback finishes the activity
 * on the first non-blank result.
 */
package com.milavan.wireless.hybridx.framework.debug;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.sdk.hybridX.R;
import com.milavan.wireless.sdk.scan.alipayscan.MaEngineType;
import com.milavan.wireless.sdk.scan.alipayscan.ScanController;
import com.milavan.wireless.sdk.scan.alipayscan.ui.APTextureView;

public class HxDebugScanActivity extends AppCompatActivity {
    private static final String TAG = HxDebugScanActivity.class.getSimpleName();
    /**
     * Extra key under which the scanned text is returned; HxRpcButtonFragment reads the same key.
     */
    public static final String RESULT = "RESULT";
    private ScanController mScanController = new ScanController();
    private APTextureView mAPTPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cndebug_scan);

        mAPTPreview = (APTextureView) findViewById(R.id.aptv_preview);

        // Must run after setContentView and the view lookup above, because init is handed the
        // preview view.
        initScanController();
    }

    private void initScanController() {
        mScanController.init(this, mAPTPreview);
        mScanController.setNeedVibrator(true);//设置扫码成功是否震动
        mScanController.setScanType(MaEngineType.ALL);//设置扫码识别类型
        mScanController.setScanSuccessInterval(1000L);//设置扫码成功后的间隔时间
        mScanController.setEngineCallback(
                result -> {
                    // Only the first decoded result is used. A missing or blank one is ignored, so
                    // the activity stays open and scanning goes on; for example, text "  abc " is
                    // returned as "abc".
                    if (result.maScanResults != null && result.maScanResults.length > 0 && !isTrimEmptyOrNull(result.maScanResults[0].text)) {
                        String trim = result.maScanResults[0].text.trim();
                        LogUtil.d(TAG, String.format("onResult: %s", trim));

                        Intent intent = new Intent();
                        intent.putExtra(RESULT, trim);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mScanController != null) {
            mScanController.active();//开启SDK内部的surface，
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mScanController != null) {
            mScanController.freeze();//关闭SDK内部的surface，停止支持扫码
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mScanController != null) {
            mScanController.freeze();//关闭SDK内部的surface，停止支持扫码
            mScanController.release();//释放SDK资源
            // Cleared so the null checks in onResume and onPause skip a controller that has been
            // released.
            mScanController = null;
        }
    }

    /**
     * True for null or whitespace-only text; for example, "   " trims to "" and counts as empty.
     */
    private static boolean isTrimEmptyOrNull(String content) {
        return content == null || content.trim().equals("");
    }
}

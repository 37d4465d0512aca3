/*
 * Scanning screen that reads either a QR code or a one-dimension barcode through the camera view
 * and hands the text back to its caller as a result extra. The caller picks the starting mode
 * through buildIntent. The radio group then switches modes through toggleCodeType, which changes
 * the accepted formats, scan box size, hint text and manual-entry link. A camera hit and a
 * non-empty manual entry from ManualInputActivity both end in successBack, which sets RESULT_OK
 * and marks isScanSuccess before calling onBackPressed, so the back handler keeps that result
 * instead of RESULT_CANCELED.
 */
package com.selraro.lib.dui.widget.scancode;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selraro.lib.dui.R;
import com.selraro.lib.dui.widget.scancode.manager.BeepManager;
import com.selraro.lib.dui.widget.scancode.utils.BGAQRCodeUtil;
import com.selraro.lib.dui.widget.scancode.utils.BarcodeType;
import com.selraro.lib.dui.widget.scancode.view.QRCodeView;
import com.selraro.lib.dui.widget.scancode.view.ZXingView;

/**
 * @Description: 条形码/二维码扫描页面
 */
public class CodeScannerActivity extends AppCompatActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, QRCodeView.Delegate {
    /**
     * Values for the code type extra; onCreate treats anything other than TYPE_ONE_DIMENSION as a
     * request for the two-dimension radio button.
     */
    public static final int TYPE_ONE_DIMENSION = 1;
    public static final int TYPE_TWO_DIMENSION = 2;
    /**
     * Request code for ManualInputActivity, so onActivityResult can pick out its reply.
     */
    public static final int REQ_MANUAL_INPUT = 1;

    /**
     * Intent key carrying TYPE_ONE_DIMENSION or TYPE_TWO_DIMENSION into this activity.
     */
    private static final String EXTRA_CODE_TYPE = "extra_code_type";

    private ZXingView zxingView;
    private TextView tvScanHint;
    private TextView tvFlashlight;
    private TextView tvManual;
    private RadioGroup rgScanType;
    private BeepManager beepManager;
    private Handler mHandler;
    /**
     * Set only by successBack; tells onBackPressed that a RESULT_OK result is already in place.
     */
    private boolean isScanSuccess = false;
    /**
     * Whether the flashlight is on; flipped at the end of each triggerFlashlight call.
     */
    private boolean flashlightToggle = false;

    /**
     * Builds the launch intent; the scanned or typed text comes back as the "extra_code_number"
     * string extra.
     */
    public static Intent buildIntent(Context context, int codeType) {
        Intent intent = new Intent(context, CodeScannerActivity.class);
        intent.putExtra(EXTRA_CODE_TYPE, codeType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while the camera waits for a code.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_code_scanner);
        zxingView = (ZXingView) findViewById(R.id.zxingView);
        tvScanHint = (TextView) findViewById(R.id.tv_scan_hint);
        tvFlashlight = (TextView) findViewById(R.id.tv_flashlight);
        tvManual = (TextView) findViewById(R.id.tv_manual);
        rgScanType = (RadioGroup) findViewById(R.id.rg_scan_type);

        // Registered before the check call at the end of onCreate, so that call reaches
        // onCheckedChanged whenever it changes the checked button.
        rgScanType.setOnCheckedChangeListener(this);
        beepManager = new BeepManager(this);
        // Only posts the camera start to this thread's queue, so it runs after onCreate returns.
        startScanner();

        tvFlashlight.setOnClickListener(this);
        tvManual.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A missing extra defaults to two-dimension; for example, an intent carrying 1 opens in
        // barcode mode, and one without the extra opens in QR mode.
        int codeType = getIntent().getIntExtra(EXTRA_CODE_TYPE, TYPE_TWO_DIMENSION);
        // Applied directly because the check call below fires onCheckedChanged only if the checked
        // button actually changes.
        toggleCodeType(codeType);
        rgScanType.check(codeType == TYPE_ONE_DIMENSION ? R.id.rb_one_dimension : R.id.rb_two_dimension);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps radio ids back to code types; any other id is ignored.
        if (checkedId == R.id.rb_two_dimension) {
            toggleCodeType(TYPE_TWO_DIMENSION);
        } else if (checkedId == R.id.rb_one_dimension) {
            toggleCodeType(TYPE_ONE_DIMENSION);
        }
    }

    /**
     * 切换扫码的码值类型
     */
    private void toggleCodeType(int typeQRCode) {
        // QR mode gives the scan box the size pair 300/300 dp and 50 dp, sets the hint's top
        // margin to 360 dp and hides manual entry.
        if (typeQRCode == TYPE_TWO_DIMENSION) {
            zxingView.setType(BarcodeType.HIGH_FREQUENCY, null); // 只识别高频率格式
            zxingView.addScanBoxView(BGAQRCodeUtil.dp2px(this, 300), BGAQRCodeUtil.dp2px(this, 300), BGAQRCodeUtil.dp2px(this, 50));
            setTopMargin(360);
            tvScanHint.setText("将二维码放入框内，即可自动扫描");
            tvManual.setVisibility(View.GONE);
        } else if (typeQRCode == TYPE_ONE_DIMENSION) {
            zxingView.setType(BarcodeType.ONE_DIMENSION, null); // 只识别一维条形码
            zxingView.addScanBoxView(BGAQRCodeUtil.dp2px(this, 300), BGAQRCodeUtil.dp2px(this, 100), BGAQRCodeUtil.dp2px(this, 158));
            setTopMargin(270);
            tvScanHint.setText("将条形码放入框内，即可自动扫描");
            tvManual.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the flashlight and manual views use this listener; the back view has its own.
        int id = v.getId();
        if (id == R.id.tv_flashlight) {
            triggerFlashlight();
        } else if (id == R.id.tv_manual) {
            // The reply arrives in onActivityResult under REQ_MANUAL_INPUT.
            startActivityForResult(ManualInputActivity.buildIntent(this), REQ_MANUAL_INPUT);
        }
    }

    /**
     * 切换闪光灯状态
     */
    private void triggerFlashlight() {
        // The icon and text colour change together with the lamp, so the button shows the current
        // flashlightToggle state.
        if (!flashlightToggle) {
            Drawable flashlight = ContextCompat.getDrawable(this, R.drawable.dui_icon_flashlight_checked);
            // Bounds must be set by hand because setCompoundDrawables, unlike its
            // WithIntrinsicBounds variant, draws with the drawable's own bounds.
            flashlight.setBounds(0, 0, flashlight.getMinimumWidth(), flashlight.getMinimumHeight());
            tvFlashlight.setCompoundDrawables(null, flashlight, null, null);
            tvFlashlight.setTextColor(ContextCompat.getColor(this, R.color.dui_color_orange));
            zxingView.openFlashlight();
        } else {
            Drawable flashlight = ContextCompat.getDrawable(this, R.drawable.dui_icon_flashlight_unchecked);
            flashlight.setBounds(0, 0, flashlight.getMinimumWidth(), flashlight.getMinimumHeight());
            tvFlashlight.setCompoundDrawables(null, flashlight, null, null);
            tvFlashlight.setTextColor(ContextCompat.getColor(this, R.color.dui_color_white));
            zxingView.closeFlashlight();
        }
        // Flipped after the branch, so the first tap turns the light on.
        flashlightToggle = !flashlightToggle;
    }

    /**
     * Takes dp and converts it to pixels; the cast requires the hint's parent to be a
     * RelativeLayout.
     */
    private void setTopMargin(int dp) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvScanHint.getLayoutParams();
        layoutParams.topMargin = BGAQRCodeUtil.dp2px(this, dp);
        tvScanHint.setLayoutParams(layoutParams);
    }

    /**
     * 开启扫描
     */
    private void startScanner() {
        // Created once and reused; startScanner runs in onCreate, so onDestroy finds mHandler set.
        if (null == mHandler) {
            mHandler = new Handler();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The delegate is set before spotting starts, so scan results and camera errors
                // reach this activity.
                zxingView.setDelegate(CodeScannerActivity.this);
                zxingView.startSpotAndShowRect();
            }
        });
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.d("dui", "扫码成功，result = " + result);
        // Beep and vibration come before the result is set and the screen closes.
        beepManager.playBeepSoundAndVibrate();
        successBack(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // With no camera, the screen closes through onBackPressed, which reports RESULT_CANCELED
        // because isScanSuccess is still false.
        Log.e("dui", "打开相机出错");
        Toast.makeText(this, "打开相机出错", Toast.LENGTH_LONG).show();
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply carrying a non-empty number is accepted; a cancel or empty text leaves
        // the scanner open.
        if (requestCode == REQ_MANUAL_INPUT && resultCode == RESULT_OK && null != data) {
            String codeNumber = data.getStringExtra("extra_code_number");
            if (!TextUtils.isEmpty(codeNumber)) {
                successBack(codeNumber);
            }
        }
    }

    /**
     * The shared exit for camera and manual results, carrying the code under "extra_code_number".
     */
    private void successBack(String codeNumber) {
        Intent data = new Intent();
        data.putExtra("extra_code_number", codeNumber);
        setResult(RESULT_OK, data);
        isScanSuccess = true;
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Every other exit, including the back button and camera failure, reports RESULT_CANCELED.
        if (!isScanSuccess) {
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(null);
        // Releases the beep and vibration resources together with the activity.
        beepManager.close();
    }

}

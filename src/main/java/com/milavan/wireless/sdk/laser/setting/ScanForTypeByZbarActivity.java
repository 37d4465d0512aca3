/*
 * Lets a user point the camera at a barcode and see its decoded text and type. onCreate wires the
 * result callback and sets up the decoder, viewfinder and flash button on the ScanView. The camera
 * itself is opened in onStart when the camera permission is held, or after a granted permission
 * request, and it is released in onStop. A denied request closes the screen.
 */
package com.milavan.wireless.sdk.laser.setting;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResultCallback;
import com.milavan.wireless.android.barcodescancamera.preview.FinderViewConfig;
import com.milavan.wireless.android.barcodescancamera.preview.FlashViewConfig;
import com.milavan.wireless.android.barcodescancamera.preview.ScanView;
import com.milavan.wireless.sdk.laser.R;
import com.milavan.wireless.sdk.laser.util.ScreenUtils;

/**
 * 用zbar识别验证
 *
 */
public class ScanForTypeByZbarActivity extends Activity {

    private TextView barcodeContentView;
    private TextView barcodeTypeView;

    private ScanView scanView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_laser_sdk_activity_scan_for_type_by_zbar);

        TextView titleView = findViewById(R.id.title_view);
        titleView.setText(R.string.setting_scan_for_type);

        findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        barcodeContentView = findViewById(R.id.bar_code_content);
        barcodeTypeView = findViewById(R.id.bar_code_type);
        scanView = findViewById(R.id.scan_view);

        scanView.setDecodeResultCallback(new DecodeResultCallback() {
            @Override
            public void onResult(final DecodeResult decodeResult) {
                // post runs the update on the view's UI thread, whichever thread delivers the
                // result.
                scanView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Empty barcode text or a null type leaves the previous value on screen,
                        // so a partial result updates only the field it carries.
                        if (decodeResult != null && decodeResult.getBarcodeResult() != null) {
                            if (!TextUtils.isEmpty(decodeResult.getBarcodeResult().getBarcode())) {
                                barcodeContentView.setText(decodeResult.getBarcodeResult().getBarcode());
                            }
                            if (decodeResult.getBarcodeResult().getType() != null) {
                                barcodeTypeView.setText(decodeResult.getBarcodeResult().getType());
                            }
                        }
                    }
                });
            }
        });

        //1.配置扫码类型
        DecodeConfig decodeConfig = new DecodeConfig();
        decodeConfig.setPreProcessEnable(false);  //是否开启预处理
        decodeConfig.setDoubleCheckEnable(false);
        scanView.setDecodeConfig(decodeConfig);

        Point screenSize = ScreenUtils.getScreenSize(getApplicationContext());
        //2.设置FinderViewConfig
        FinderViewConfig finderViewConfig = scanView.getFinderViewConfig();
        finderViewConfig.mFinderViewEnable = true;
        // The finder is the screen width less 80, is inset 40 from the left and top, and is 0.56
        // of its width tall. A 1080-wide screen gives 1000 by 560.
        finderViewConfig.mViewFinderCustomWidth = screenSize.x - 80;
        finderViewConfig.mViewFinderCustomHeight = (int)(finderViewConfig.mViewFinderCustomWidth * 0.56);
        finderViewConfig.mViewFinderLeftMargin = 40;
        finderViewConfig.mViewFinderTopMargin = 40;
        scanView.setFinderViewConfig(finderViewConfig);

        FlashViewConfig flashViewConfig = new FlashViewConfig();
        // The flash button sits below the finder: the finder's 40 top margin, a further 40 gap and
        // the finder height, which is 640 in the 1000-by-560 example.
        flashViewConfig.flashViewTopMargin = 40 + 40 + finderViewConfig.mViewFinderCustomHeight;
        flashViewConfig.flashViewSize = 120;

        //3.设置FlashlightViewConfig
        scanView.setFlashViewConfig(flashViewConfig);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera opens on every start when permission is already held, pairing with the
        // release in onStop.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            disabled(false);
        } else {
            requestPermission();
        }
    }

    private void requestPermission() {
        // Requests only on API 23 and later; on older versions the permission is granted at
        // install, so onStart opens the camera directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    /**
     * onRequestPermissionsResult matches this code, and results with other codes are ignored.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 100;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The camera is released on every stop. It is reopened only from onStart or from a
        // granted permission result.
        disabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission is rechecked rather than read from grantResults. If it is still missing the
        // activity finishes, otherwise the camera opens.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                finish();
            } else {
                disabled(false);
            }
        }
    }

    /**
     * true releases the camera and false opens it. Nothing happens while scanView is not yet
     * bound.
     */
    public void disabled(boolean disabled) {
        if (scanView == null) {
            return;
        }
        if (disabled) {
            scanView.releaseCamera();
        } else {
            scanView.openCamera();
        }
    }
}

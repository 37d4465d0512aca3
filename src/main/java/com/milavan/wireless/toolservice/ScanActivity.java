/*
 * Scans a barcode or QR code, either from the camera preview or from a gallery picture, and
 * reports the first decoded text to a CallBack registered in ToolService.scanCallBacks under the
 * intent's id. onCreate reads the id and scan type and configures ScanView. The preview is
 * activated in onResume, frozen in onPause and released in onDestroy. Both the live result and the
 * gallery path end in callBack, which reports success or error, removes the registration and
 * finishes the activity. Gallery decoding runs on its own thread.
 */
package com.milavan.wireless.toolservice;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.alipay.iot.mapp.innerscansdk.ScanSDK;
import com.alipay.streammedia.qr.QRNativeEngineApi;
import com.alipay.streammedia.qr.QrDecodeResult;
import com.alipay.streammedia.qr.TBarResult;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.util.PermissionUtil;
import com.milavan.wireless.hybridx.framework.util.PictureUtil;
import com.milavan.wireless.hybridx.framework.util.UriUtil;
import com.milavan.wireless.sdk.scan.alipayscan.MaEngineType;
import com.milavan.wireless.sdk.scan.alipayscan.ui.ScanView;
import com.milavan.wireless.android.barcodescancamera.utils.ImageUtils;

public class ScanActivity extends AppCompatActivity {
    /**
     * Scan type 0 means all codes, 1 barcodes and 2 QR codes. Any other value leaves ScanView's
     * type unset but decodes gallery pictures in ALL_ONED_FIRST mode.
     */
    public static final String PARAM_SCAN_TYPE = "scan_type";
    public static final String PARAM_LISTENER_ID = "id";
    private int scanType;
    private ScanView mScannerCameraView;
    private String listenerId;
    /**
     * Starts off, and the flash button flips it before passing it to the view.
     */
    private boolean mFlashActive = false;
    private static final int REQUEST_CODE_ALBUM = 10001;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        listenerId = getIntent().getStringExtra(PARAM_LISTENER_ID);
        scanType = getIntent().getIntExtra(PARAM_SCAN_TYPE, 0);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerCameraView.active();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerCameraView.freeze();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScannerCameraView.release();
        // Dropping the registration here covers leaving without a result, such as through the back
        // icon.
        if (listenerId != null) ToolService.scanCallBacks.remove(listenerId);
    }

    /**
     * A non-empty result goes to onSuccess. A null or empty one goes to onError with code -101 and
     * errorMsg, or the default not-recognized text when errorMsg is empty. With no registered
     * callback nothing is reported, but the activity still finishes. Called both from the preview
     * listener and from the gallery decoding thread.
     */
    private void callBack(String result, String errorMsg) {
        CallBack callBack = ToolService.scanCallBacks.get(listenerId);
        if (callBack != null) {
            if (!TextUtils.isEmpty(result)) callBack.onSuccess(result);
            else {
                errorMsg = TextUtils.isEmpty(errorMsg) ? "未识别到" : errorMsg;
                callBack.onError(-101, errorMsg);
            }
            ToolService.scanCallBacks.remove(listenerId);
        }
        finish();
    }

    private void initViews() {
        loadingView = findViewById(R.id.loading);
        mScannerCameraView = findViewById(R.id.preview_view);
        mScannerCameraView.setOnScanResult(new ScanView.OnScanResult() {
            @Override
            public void onResult(String result) {
                callBack(result, null);
            }
        });
        mScannerCameraView.setScanRayPosition(600, 400);
        // 设置识别类型
        if (scanType == 0) mScannerCameraView.setScanType(MaEngineType.ALL);
        else if (scanType == 1) mScannerCameraView.setScanType(MaEngineType.BAR);
        else if (scanType == 2) mScannerCameraView.setScanType(MaEngineType.QRCODE);
        mScannerCameraView.setAutoFocusArea(true);
        String cameraParams = ",,,no,yes,no,yes,c_picture,,,";
        mScannerCameraView.setCameraParams(cameraParams);
        mScannerCameraView.enableBarcodeOcr(false);
        mScannerCameraView.enableBarcodeRotate(false);
        mScannerCameraView.appendZBarPlugin(false);

        findViewById(R.id.flash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlashActive = !mFlashActive;
                mScannerCameraView.setFlash(mFlashActive);
            }
        });

        findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAlbumPermission();
            }
        });
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Opens the gallery at once when read-storage permission is held. Otherwise it asks for that
     * permission, opening the gallery when it is granted and showing the refusal dialog when it is
     * denied.
     */
    private void checkAlbumPermission() {
        if (!PermissionUtil.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtil.requestPermission(new PermissionUtil.PermissionCallback() {
                @Override
                public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
                    toAlbum();
                }

                @Override
                public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
                    PermissionUtil.showRefusePermissionDialog("相册", ScanActivity.this);
                }
            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        } else {
            toAlbum();
        }
    }

    private void toAlbum() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored, so the scanner stays open. A null
        // uri or an unresolved path reports an error and closes the activity.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ALBUM) {
            String imgPath = null;
            Uri uri = data.getData();
            if (uri != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    imgPath = UriUtil.getPathFromUriOnKitKat(this, uri);
                } else {
                    imgPath = UriUtil.getPathFromUriBeforeKitKat(this, uri);
                }
            }
            if (!TextUtils.isEmpty(imgPath)) {
                localScan(imgPath);
            } else callBack(null, "未获取到图片地址");
        }
    }

    /**
     * Shows the loading view and decodes on a new thread. It never hides the view again, because
     * each path through the try and catch ends in callBack, which finishes the activity.
     */
    private void localScan(String picPath) {
        showLoading(true);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapFactory.Options option = PictureUtil.getBitmapOption(picPath);
                    int _w = option.outWidth;
                    int _h = option.outHeight;
                    // The profile is picked by which of 1080 or 720 is nearer the picture's
                    // shorter side. For 1920x1080 the distances are 0 and 360, so 1080P is used;
                    // for 1280x720 they are 360 and 0, so 720P is used. A shorter side of 900 ties
                    // at 180 and 180 and keeps 1080P, since only a strictly greater distance
                    // switches.
                    int _min = Math.min(_w, _h);
                    ScanSDK.Profile sdkProfile = ScanSDK.Profile.Profile_Milavan_1080P;
                    if (Math.abs(1080 - _min) > Math.abs(720 - _min)) {
                        sdkProfile = ScanSDK.Profile.Profile_Milavan_720P;
                    }
                    // Converts the file to NV21 bytes whose width and height are passed with them
                    // to the decoder.
                    ImageUtils.ImageData imageData = ImageUtils.fileToNv21(picPath, true);
                    // The SDK is initialized on every gallery scan, using the profile chosen
                    // above.
                    ScanSDK.getInstance().initializeWithOCR(getApplication(), sdkProfile, new ScanSDK.OCRSetting(90));
                    ScanSDK.getInstance().turnOnQrBenchmarkMode();
                    ScanSDK.getInstance().setOnedOCR(false);
                    // Type 2 decodes only QR, type 1 only one-dimensional codes, and anything else
                    // tries both with one-dimensional codes first.
                    QRNativeEngineApi.WorkMode workMode = QRNativeEngineApi.WorkMode.ALL_ONED_FIRST;
                    if (scanType == 2) workMode = QRNativeEngineApi.WorkMode.QR;
                    else if (scanType == 1) workMode = QRNativeEngineApi.WorkMode.ONED;
                    QrDecodeResult result = ScanSDK.getInstance().qrcodeDecodeV2(imageData.data, imageData.w, imageData.h, workMode, QRNativeEngineApi.SensitivityLevel.HIGH);
                    // A null result, a null list or an empty list reports the local failure
                    // message. Otherwise only the first entry is used, cast to TBarResult to read
                    // its content.
                    if (result != null && result.getQrResult() != null && result.getQrResult().size() > 0) {
                        String content = ((TBarResult) result.getQrResult().get(0)).content;
                        callBack(content, null);
                    } else callBack(null, "本地识别失败");
                } catch (Exception e) {
                    // Any exception, including one from reading the file, reports its message; a
                    // null message falls back to the default text in callBack.
                    callBack(null, e.getMessage());
                }
            }
        };
        new Thread(task).start();
    }

    /**
     * Posts to the UI thread, so it is valid to call from the decoding thread.
     */
    private void showLoading(final boolean bool) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(bool ? View.VISIBLE : View.GONE);
            }
        });
    }
}

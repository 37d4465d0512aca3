/*
 * Native scan component embedded in a hybrid page. getView builds the ScanView once, sends decoded
 * barcode or QR text and OCR labels to the JS side as "scan" events, and asks for camera
 * permission. JS properties then reach onReceivedJsProperty2Native, which reconfigures the view;
 * it dereferences mScanView, so getView must run first. The lifecycle callbacks freeze the camera
 * and turn the flash off, then restore both from the isScanEnabled and isTorchEnabled flags that
 * the property handler keeps. Each event carries its payload under "result" as a JSON string, not
 * as a nested object.
 */
package com.milavan.wireless.hybridx.ecology.cpt.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.util.FileUtil;
import com.milavan.wireless.hybridx.framework.nativex.CustomCpt;
import com.milavan.wireless.hybridx.framework.nativex.adapter.INativeXCpt;
import com.milavan.wireless.sdk.ai.xnn.Algorithm;
import com.milavan.wireless.sdk.ai.xnn.Ocr;
import com.milavan.wireless.sdk.scan.alipayscan.CNMaScanResult;
import com.milavan.wireless.sdk.scan.alipayscan.MaEngineType;
import com.milavan.wireless.sdk.scan.alipayscan.ai.AiPluginListener;
import com.milavan.wireless.sdk.scan.alipayscan.ai.IOcrPlugin;
import com.milavan.wireless.sdk.scan.alipayscan.ui.ScanView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 客户框架-扫码组件。
 */
public class HxScannerCpt extends CustomCpt {

    /**
     * Returned by getName to identify this component.
     */
    public static final String NAME = "HxScannerCpt";
    private ScanView mScanView;
    /**
     * One engine per component; addOcrPlugin initializes it and the plugin's run method calls it
     * for each frame.
     */
    private Ocr mOcr = new Ocr();
    /**
     * Kept so onResume reactivates scanning only if JS has not turned it off.
     */
    private boolean isScanEnabled = true;
    /**
     * Kept because onPause turns the flash off; onResume turns it back on from this value.
     */
    private boolean isTorchEnabled = false;
    /**
     * Set from the NEEDPIC token of scanType; it selects the background-thread branch of the scan
     * callback.
     */
    private boolean isNeedBarPic = false;

    /**
     * Matched in onRequestPermissionResult to recognise the camera request made here.
     */
    private static final int REQUEST_CODE = 100;

    @Override
    public View getView(OriginData data) {
        // Runs on every getView call; the request is asynchronous, and its answer arrives in
        // onRequestPermissionResult.
        requestPermission();

        // The view and its result listener are created once; later calls reuse them.
        if (mScanView == null) {
            mScanView = new ScanView(getContext());
            mScanView.setOnScanDetailResult(new ScanView.OnScanDetailResult() {
                @Override
                public void onResult(final CNMaScanResult cnMaScanResult) {
                    // Only the first decoded result is reported, and only when its text is
                    // non-empty.
                    if (cnMaScanResult != null && cnMaScanResult.maScanResults != null
                            && cnMaScanResult.maScanResults[0] != null
                            && !TextUtils.isEmpty(cnMaScanResult.maScanResults[0].text)) {
                        try {
                            // In this branch the event is built and sent from a new thread instead
                            // of the callback's thread.
                            if (isNeedBarPic) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String barPicPath = null;
                                            Bitmap barBitmap = cnMaScanResult.surfaceBitmap;
                                            JSONObject event = new JSONObject();
                                            JSONObject params = new JSONObject();
                                            if (!TextUtils.isEmpty(barPicPath)) {
                                                params.put("barFilePath", FileUtil.encodeToLocalId(barPicPath));
                                            }
                                            params.put("result", cnMaScanResult.maScanResults[0].text);
                                            // The params object is serialized first, so decoding
                                            // "123456" sends {"result":"{\"result\":\"123456\"}"}
                                            // to JS.
                                            event.put("result", params.toJSONString());
                                            sendEvent2Js("scan", event);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            } else {
                                // Without the picture option the event is sent straight away on
                                // the callback's thread.
                                JSONObject event = new JSONObject();
                                JSONObject params = new JSONObject();
                                params.put("result", cnMaScanResult.maScanResults[0].text);
                                event.put("result", params.toJSONString());
                                sendEvent2Js("scan", event);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        // Runs on every getView, even when the view is reused, so the OCR engine is re-initialized
        // and the plugin registered again each time.
        addOcrPlugin();
        return mScanView;
    }

    private void addOcrPlugin() {
        // The engine must be ready before the plugin that calls it is registered below.
        mOcr.init(getContext(), 2, null);
        ScanView.OcrPluginParams ocrPluginParams = mScanView.getOcrPluginParams();
        ocrPluginParams.rotation = 90;
        // Receives the list that run returns; only the first entry's label goes to JS, under the
        // key "ocrResult".
        ocrPluginParams.listener = new AiPluginListener<List<Algorithm.Result>>() {
            @Override
            public void onResult(List<Algorithm.Result> results) {
                try {
                    // An empty list makes get(0) throw; the catch below logs it and no event is
                    // sent.
                    if (results != null && !TextUtils.isEmpty(results.get(0).label)) {
                        JSONObject event = new JSONObject();
                        JSONObject params = new JSONObject();
                        params.put("ocrResult", results.get(0).label);
                        event.put("result", params.toJSONString());
                        sendEvent2Js("scan", event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The view calls run with the frame bytes, its size and a params map from which the "roi"
        // and "rotation" entries are read.
        ocrPluginParams.ocrPlugins = new IOcrPlugin() {

            @Override
            public String name() {
                return "";
            }

            @Override
            public Object run(byte[] data, int width, int height, Map params) {
                float[] roi = (float[]) params.get("roi");
                int rotation = (Integer) params.get("rotation");
                // The recognition time is measured around the call and stored as text in the first
                // result's extra field; starting at 1000 ms and ending at 1042 ms gives "42".
                long time = System.currentTimeMillis();
                List<Algorithm.Result> result = mOcr.recognitionWaybillMobile(data, width, height, roi, rotation);
                long time2 = System.currentTimeMillis();
                if (result != null && result.size() > 0) {
                    result.get(0).extra = String.valueOf(time2 - time);
                }
                return result;
            }
        };
        // Hands the filled parameters, listener and plugin to the view.
        mScanView.addOrcPlugin(ocrPluginParams);
    }

    private void requestPermission() {
        // The runtime request is made only on API levels above 22, only when the context is an
        // Activity, and only when the camera is not yet granted; otherwise nothing happens.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && getContext() != null && getContext() instanceof Activity && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    (Activity) getContext(),
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE);
        }
    }

    /**
     * Each known key is handled on its own, in the order below, and only when present; unknown
     * keys are ignored.
     */
    @Override
    public void onReceivedJsProperty2Native(JSONObject properties) {
        if (properties != null) {
            if (properties.containsKey("scanEnabled")) {
                // Only "false", in any case, disables scanning; any other value, including a
                // missing string, enables it.
                if ("false".equalsIgnoreCase(properties.getString("scanEnabled"))) {
                    isScanEnabled = false;
                    mScanView.freeze();
                } else {
                    isScanEnabled = true;
                    mScanView.active();
                }
            }

            if (properties.containsKey("scanType")) {
                String scanType = properties.getString("scanType");
                if (!TextUtils.isEmpty(scanType)) {
                    // The value is split on "|"; "BARCODE|QRCODE|NEEDPIC" gives the engine types
                    // BAR and QRCODE, turns the picture option on and leaves OCR off.
                    String[] types = scanType.split("\\|");
                    List<MaEngineType> engineTypes = new ArrayList<>();
                    boolean isAddOcr = false;
                    boolean isNeedPic = false;
                    for (String s : types) {
                        if ("BARCODE".equalsIgnoreCase(s)) {
                            engineTypes.add(MaEngineType.BAR);
                        }
                        if ("QRCODE".equalsIgnoreCase(s)) {
                            engineTypes.add(MaEngineType.QRCODE);
                        }
                        if ("OCRMOBILE".equalsIgnoreCase(s)) {
                            isAddOcr = true;
                        }
                        if ("NEEDPIC".equalsIgnoreCase(s)) {
                            isNeedPic = true;
                        }
                    }
                    // Set on every scanType update, so a value without OCRMOBILE turns OCR off.
                    if (isAddOcr) {
                        mScanView.activeOcrPlugin(true);
                    } else {
                        mScanView.activeOcrPlugin(false);
                    }
                    // Likewise NEEDPIC must appear in each update to keep the picture option on.
                    if (isNeedPic) {
                        isNeedBarPic = true;
                    } else {
                        isNeedBarPic = false;
                    }

                    // Exactly one engine type is used alone; none or several fall back to ALL.
                    // "QRCODE" gives QRCODE, while "OCRMOBILE" and "BARCODE|barcode" both give
                    // ALL.
                    if (engineTypes.size() != 1) {
                        mScanView.setScanType(MaEngineType.ALL);
                    } else {
                        mScanView.setScanType(engineTypes.get(0));
                    }
                }
            }

            if (properties.containsKey("rectOfInterest")) {
                String recctOfInterestStr = properties.getString("rectOfInterest");
                if (!TextUtils.isEmpty(recctOfInterestStr)) {
                    try {
                        // Four comma-separated floats are expected, as in "0.1,0.2,0.8,0.6". With
                        // fewer parts or a non-number, the catch below logs the error and the roi
                        // stays as it was.
                        String[] recctOfInterests = recctOfInterestStr.split(",");
                        float[] roi = new float[4];
                        roi[0] = Float.parseFloat(recctOfInterests[0]);
                        roi[1] = Float.parseFloat(recctOfInterests[1]);
                        roi[2] = Float.parseFloat(recctOfInterests[2]);
                        roi[3] = Float.parseFloat(recctOfInterests[3]);
                        mScanView.getOcrPluginParams().roi = roi;
                        // The plugin parameters are registered again so the view uses the new roi.
                        mScanView.addOrcPlugin(mScanView.getOcrPluginParams());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (properties.containsKey("scanInterval")) {
                String scanIntervalStr = properties.getString("scanInterval");
                if (!TextUtils.isEmpty(scanIntervalStr)) {
                    // A non-integer string throws NumberFormatException out of this method, so the
                    // keys handled after this one are not applied.
                    mScanView.setScanSuccessInterval(Integer.parseInt(scanIntervalStr));
                }
            }

            if (properties.containsKey("sameCodeInterval")) {
                String sameCodeIntervalStr = properties.getString("sameCodeInterval");
                if (!TextUtils.isEmpty(sameCodeIntervalStr)) {
                    // Same parsing rule as scanInterval, with the same effect on the keys after
                    // it.
                    mScanView.setScanSameCodeInterval(Integer.parseInt(sameCodeIntervalStr));
                }
            }

            if (properties.containsKey("torchEnabled")) {
                // Only "true", in any case, turns the torch on; the flag is saved so that onResume
                // can restore it.
                if ("true".equalsIgnoreCase(properties.getString("torchEnabled"))) {
                    isTorchEnabled = true;
                    mScanView.setFlash(true);
                } else {
                    isTorchEnabled = false;
                    mScanView.setFlash(false);
                }
            }

            if (properties.containsKey("scanOverlayShown")) {
                // Any value other than "true" hides the ray, while "true" leaves it as it is.
                if (!"true".equalsIgnoreCase(properties.getString("scanOverlayShown"))) {
                    mScanView.hideRay();
                }
            }

            if (properties.containsKey("config")) {
                String configStr = properties.getString("config");
                if (!TextUtils.isEmpty(configStr)) {
                    try {
                        // The value must itself be a JSON object string; only vibratorEnabled is
                        // read, and parse errors are logged.
                        JSONObject config = JSON.parseObject(properties.getString("config"));
                        mScanView.setNeedVibrator(config.getBoolean("vibratorEnabled"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * No JS methods are handled, so the callback is never invoked.
     */
    @Override
    public void onReceivedJsMethod2Native(String method, JSONObject params, INativeXCpt.Callback cb) {

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        // The preview is restarted after the camera request is answered, whether it was granted or
        // denied.
        if (requestCode == REQUEST_CODE) {
            if (mScanView != null) {
                mScanView.freeze();
                mScanView.active();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScanView != null) {
            // isTorchEnabled is left as it is, so onResume can turn the flash back on.
            mScanView.freeze();
            mScanView.setFlash(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mScanView != null) {
            // The flash is restored in every case, but scanning restarts only if JS has not
            // disabled it.
            if (isScanEnabled) {
                mScanView.active();
            }
            mScanView.setFlash(isTorchEnabled);
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}

/*
 * Runs a camera scanner screen for QR codes and bar codes, and what it does with a decoded code
 * depends on an integer mode passed in the launch intent. jump checks the camera permission and
 * copies a CaptureBundle into intent extras. onCreate injects the presenter, and initView reads
 * those extras, builds the UI and selects a tab. The camera opens only when onResume has created a
 * CameraManager and a preview surface exists, either at once in onResume or later in
 * surfaceCreated. handleDecode routes each result by mode, and restartPreviewAfterDelay resumes
 * scanning.
 */
package com.weldaro.rider.zxing.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.order.HemaManualEnterActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.ExpressOrderManager;
import com.weldaro.rider.manager.HemaOrderManager;
import com.weldaro.rider.model.CaptureBundle;
import com.weldaro.rider.model.WeexData;
import com.weldaro.rider.model.WeexFeedback;
import com.weldaro.rider.mvp.ui.capture.common.CommonCaptureContract;
import com.weldaro.rider.mvp.ui.capture.common.CommonCapturePresenterImpl;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.weex.utils.PermissionCheckerUtil;
import com.weldaro.rider.zxing.camera.CameraManager;
import com.weldaro.rider.zxing.utils.BeepManager;
import com.weldaro.rider.zxing.utils.CaptureActivityHandler;
import com.weldaro.rider.zxing.utils.InactivityTimer;
import com.google.zxing.Result;

import javax.inject.Inject;

public final class HemaCaptureActivity extends BaseCaptureActivity implements SurfaceHolder.Callback, View.OnClickListener,
        CommonCaptureContract.View {

    private static final String TAG = HemaCaptureActivity.class.getSimpleName();
    public static final String TYPE_NUMBER = "type_number";
    /**
     * Mode from 0 to 4 that decides manual-input visibility in initView and the branch taken in
     * handleDecode; any other value makes a decode only beep and stop the scan line.
     */
    private int type_number;
    private int orderType;
    private View rootLayout, backButton, manualInputButton, switchTabView;
    private ImageView qrCodeImageView, barCodeImageView;
    private ImageView scanLine;
    private TextView qrCodeTextView, barCodeTextView, toggleLightView, titleBar, descTextView;
    private CaptureActivityHandler handler;

    /**
     * True from surfaceCreated until surfaceDestroyed; onResume uses it to choose between opening
     * the camera now and waiting for the callback, and onPause uses it to decide whether to remove
     * the callback.
     */
    private boolean isHasSurface = false;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private SurfaceView scanPreview = null;
    private RelativeLayout scanContainer;
    private RelativeLayout mCropLayout;
    /**
     * Stays null until initCrop runs with a known camera resolution; getCropRect hands it out as
     * is.
     */
    private Rect mCropRect = null;
    private View qrCodeLayout, barCodeLayout;
    private View topRegionView;
    private boolean isFlashOpen = false;
    private CameraManager cameraManager;
    private TranslateAnimation animation;
    private String orderId;
    private String groupId;
    private int platformId;
    /**
     * Set only in mode 3; it is both the channel name and the payload's channel field for
     * NativeNotifyModule messages.
     */
    private String channelEvent = "";
    private String tabName;

    /**
     * Filled through HemaCaptureActivity_MembersInjector, which writes the field directly, so it
     * cannot be private.
     */
    @Inject
    CommonCapturePresenterImpl presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before initView, because initView calls presenter.setIntentData
        // and presenter.onAttach.
        getActivityComponent().inject(this);
        initView();
    }

    /**
     * Does nothing when data is null; otherwise it asks for the camera permission and starts this
     * activity only if the check succeeds, with each CaptureBundle field stored under its own
     * extra key.
     */
    public static void jump(final BaseActivity activity, final CaptureBundle data) {
        if (data == null)
            return;
        String[] perms = {Manifest.permission.CAMERA};
        PermissionTrigger trigger = new PermissionTrigger();
        trigger.setPerms(perms);
        trigger.setFailTip("获取权限失败，请去设置相机权限！");
        trigger.setDesc("\"菜鸟小哥\"需要访问您的相机，方便您扫描条码或二维码进行收派作业。");
        PermissionChecker.doCheckAndRequest(activity, trigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean result, PermissionTrigger trigger) {
                if (result) {
                    Intent intent = new Intent(activity, HemaCaptureActivity.class);
                    intent.putExtra(TYPE_NUMBER, data.typeNumber);
                    intent.putExtra("tab_name", data.tabName);
                    intent.putExtra("orderId", data.orderId);
                    intent.putExtra("platform_id", data.platformId);
                    intent.putExtra("orderType", data.orderType);
                    intent.putExtra("scan_title", data.title);
                    intent.putExtra("channel_event", data.channel);
                    intent.putExtra("customerAddress", data.customerAddress);
                    intent.putExtra("shopAddress", data.shopAddress);
                    intent.putExtra("company_id", data.companyId);
                    intent.putExtra("hide_switch_tab", data.hideSwitchTab);
                    intent.putExtra("GROUP_ID", data.groupId);
                    activity.startActivity(intent);
                }
            }
        });
    }

    private void initView() {
        // onDestroy returns early unless this flag is set, so a destroyed instance whose views and
        // timer were never created skips their cleanup.
        initView = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_hema_capture);

        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        scanContainer = (RelativeLayout) findViewById(R.id.capture_container);
        mCropLayout = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        backButton = findViewById(R.id.dwd_back_button);
        manualInputButton = findViewById(R.id.dwd_input_by_manual);
        titleBar = (TextView) findViewById(R.id.dwd_capture_title);
        qrCodeLayout = findViewById(R.id.dwd_qr_code_layout);
        qrCodeImageView = (ImageView) findViewById(R.id.dwd_qr_code_image);
        qrCodeTextView = (TextView) findViewById(R.id.dwd_qr_code_text);
        barCodeLayout = findViewById(R.id.dwd_bar_code_layout);
        barCodeImageView = (ImageView) findViewById(R.id.dwd_bar_code_image);
        barCodeTextView = (TextView) findViewById(R.id.dwd_bar_code_text);
        topRegionView = findViewById(R.id.dwd_top_region);
        rootLayout = findViewById(R.id.dwd_root_layout);
        toggleLightView = (TextView) findViewById(R.id.dwd_switch_light);
        descTextView = (TextView) findViewById(R.id.dwd_description);
        switchTabView = findViewById(R.id.dwd_bottom_layout);

        // The presenter receives the raw intent and this view before the extras below are parsed.
        presenter.setIntentData(getIntent());
        presenter.onAttach(this);

        Intent intent = getIntent();
        // A missing extra defaults to 0, so a launch without TYPE_NUMBER runs in mode 0, the
        // obtainGoods flow.
        type_number = intent.getIntExtra(TYPE_NUMBER, 0);
        tabName = intent.getStringExtra("tab_name");
        platformId = intent.getIntExtra("platform_id", 0);
        orderType = intent.getIntExtra("orderType", 0);

        String scanTitle = intent.getStringExtra("scan_title");
        if (!TextUtils.isEmpty(scanTitle)) {
            titleBar.setText(scanTitle);
        }
        // Modes 0, 2 and 4 show manual entry and modes 1 and 3 hide it; mode 2 also reads the
        // order and group ids, and mode 3 reads the channel.
        if (type_number == 0) {
            manualInputButton.setVisibility(View.VISIBLE);
        } else if (type_number == 1) {
            manualInputButton.setVisibility(View.GONE);
        } else if (type_number == 2) {
            manualInputButton.setVisibility(View.VISIBLE);
            orderId = intent.getStringExtra("order_id");
            groupId = intent.getStringExtra("GROUP_ID");
        } else if (type_number == 3) {
            manualInputButton.setVisibility(View.GONE);
            channelEvent = intent.getStringExtra("channel_event");
        } else if (type_number == 4) {
            manualInputButton.setVisibility(View.VISIBLE);
        }

        // cameraManager is still null on the first run, because onResume creates it, so this call
        // only sizes the views and builds no crop rect.
        initScanRegion(1);
        backButton.setOnClickListener(this);
        manualInputButton.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        barCodeLayout.setOnClickListener(this);
        toggleLightView.setOnClickListener(this);

        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        // The scan line slides from the top of its parent to 90% of the parent's height over 3
        // seconds, then jumps back and repeats forever.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
        // Tab choice order: "first" or "second" from the caller wins; any other non-empty name
        // selects no tab; an empty name falls back to the stored type, where 2 means bar code and
        // anything else means QR. performClick runs through onClick into switchScanType, which
        // also writes the stored type.
        if (!TextUtils.isEmpty(tabName)) {
            if (TextUtils.equals(tabName, "first")) {
                qrCodeLayout.performClick();
            } else if (TextUtils.equals(tabName, "second")) {
                barCodeLayout.performClick();
            }
        } else if (ShareStoreHelper.getInt(this, "latest_capture_type") == 2) {
            barCodeLayout.performClick();
        } else {
            qrCodeLayout.performClick();
        }
        boolean hideSwitchTab = intent.getBooleanExtra("hide_switch_tab", false);
        // INVISIBLE rather than GONE keeps the space of the bottom bar in the layout.
        switchTabView.setVisibility(hideSwitchTab ? View.INVISIBLE : View.VISIBLE);
    }


    /**
     * Sizes the crop frame and the spacer above it: type 1 gives a square 80% of screen width
     * under an 80 dp spacer, and any other type gives the same width, a third of it as height and
     * a 190 dp spacer. For example, a width of 1080 gives 864x864 or 864x288.
     */
    private void initScanRegion(int captureType) {
        int screenWidth = DwdRiderApplication.screenWidth;
        RelativeLayout.LayoutParams scanCropParams = (RelativeLayout.LayoutParams) mCropLayout.getLayoutParams();
        if (captureType == 1) {
            scanCropParams.width = scanCropParams.height = (int) (screenWidth * 0.8);
            topRegionView.getLayoutParams().height = DisplayUtil.dip2px(this, 80);
        } else {
            scanCropParams.width = (int) (screenWidth * 0.8);
            // Dividing by 1 leaves the value unchanged, so 864 / 3.0 gives 288.
            scanCropParams.height = (int) (scanCropParams.width / 3.0 / 1);
            topRegionView.getLayoutParams().height = DisplayUtil.dip2px(this, 190);
        }
        mCropLayout.setLayoutParams(scanCropParams);

        mCropLayout.requestLayout();
        rootLayout.requestLayout();

        // Only when the camera already exists are its crop area and mCropRect recomputed for the
        // new tab; otherwise initCamera does this later.
        if (null != cameraManager) {
            cameraManager.refreshCropRect();
            initCrop(captureType);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager is made on every resume because onPause closed the driver of the
        // previous one; handler is cleared so initCamera builds a fresh one bound to this manager.
        cameraManager = new CameraManager(getApplication());
        handler = null;

        if (isHasSurface) {
            // The surface still exists, so surfaceCreated() won't be called; init the camera here.
            initCamera(scanPreview.getHolder());
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            scanPreview.getHolder().addCallback(this);
        }

        inactivityTimer.onResume();
    }

    /**
     * The handler is stopped synchronously before the driver closes, so no decode message is left
     * running against a closed camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        if (!isHasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }

        // Closing the driver turns the torch off, so the flag and the button are reset to the off
        // state to match.
        isFlashOpen = false;
        toggleLightView.setText(getString(R.string.dwd_turn_on_light));
        toggleLightView.setTextColor(getResources().getColor(R.color.white));
        toggleLightView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dwd_light_off, 0, 0);
    }

    boolean initView = false;

    @Override
    protected void onDestroy() {
        // Returns before the timer shutdown, super.onDestroy and the ExpressOrderManager detach
        // whenever initView never ran.
        if (!initView)
            return;
        inactivityTimer.shutdown();
        super.onDestroy();
        // Releases the activity that mode 2 binds to the ExpressOrderManager singleton in
        // handleDecode.
        ExpressOrderManager.getInstance().detachFromActivity();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged; it still reaches initCamera, which throws
        // IllegalStateException.
        if (holder == null) {
            Log.e(TAG,
                    "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag makes the camera open once per surface lifetime, even if the callback fires
        // again.
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume registers the callback instead of opening the camera on a
        // surface that is gone.
        isHasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Every call beeps and hides the scan line. A null or empty result stops here, and the line
     * stays hidden until restartPreviewAfterDelay is called.
     */
    @Override
    public void handleDecode(Result rawResult, Bundle bundle) {
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        scanLine.clearAnimation();
        scanLine.setVisibility(View.INVISIBLE);
        if (rawResult != null && !TextUtils.isEmpty(rawResult.getText())) {
            String code = rawResult.getText().trim();
            if (type_number == 0) {
                // Mode 0: the trimmed code is sent to obtainGoods with platform id and order type.
                // The listener resumes scanning after one second, opens the deposit page, and for
                // cabinet type 9 opens the launcher with a request to refresh the order list.
                new HemaOrderManager(this).obtainGoods(code, platformId, orderType, new HemaOrderManager.HemaOrderListener() {

                    @Override
                    public void restartReview() {
                        HemaCaptureActivity.this.restartPreviewAfterDelay(1000L);
                    }

                    @Override
                    public void toRecharge() {
                        FlashWeexManager.getInstance().startActivityFromWeex(HemaCaptureActivity.this, "account/depositView/DepositView.js");
                    }

                    @Override
                    public void obtainSuccess(int cabinetType) {
                        super.obtainSuccess(cabinetType);
                        if (cabinetType == 9) {
                            Intent intent = new Intent(HemaCaptureActivity.this, LauncherActivity_.class);
                            intent.putExtra("refresh", true);
                            intent.putExtra("jump_action", "refresh_order_list");
                            HemaCaptureActivity.this.startActivity(intent);
                        }
                    }
                });
            } else if (type_number == 1) {
                // Mode 1: the code goes back to the caller as "result_data" with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("result_data", code);
                setResult(RESULT_OK, intent);
                finish();
            } else if (type_number == 2) {
                // Mode 2: binds the singleton to this activity; it is detached in onDestroy. A
                // last-order reply closes the screen through back(), and a finished or failed call
                // resumes scanning after one second.
                ExpressOrderManager expressOrderManager = ExpressOrderManager.getInstance().bind(this);
                expressOrderManager.setListener(new ExpressOrderManager.ExpressOrderListener() {

                    @Override
                    public void scanLastOrder() {
                        HemaCaptureActivity.this.back();
                    }

                    @Override
                    public void onRpcFinish() {
                        HemaCaptureActivity.this.restartPreviewAfterDelay(1000L);
                    }

                    @Override
                    public void onRpcException() {
                        HemaCaptureActivity.this.restartPreviewAfterDelay(1000L);
                    }
                });
                expressOrderManager.pickOrderFromGroup(orderId, groupId, code);
            } else if (type_number == 3) {
                // Mode 3: posts a "success" payload carrying the code to the channel, then closes.
                WeexFeedback feedback = new WeexFeedback();
                feedback.channel = channelEvent;
                feedback.result = "success";
                feedback.data = new WeexData();
                feedback.data.code = code;
                NativeNotifyModule.getInstance().postMessage(channelEvent, JsonUtils.toJSONString(feedback));
                finish();
            } else if (type_number == 4) {

                // Mode 4: hands the code to the presenter. This activity neither restarts the
                // preview nor finishes here.
                presenter.scannerIdentify(code);
            }
        }
    }

    /**
     * Returns quietly while cameraManager is null or the camera is already open. Any exception
     * from openDriver or from the setup after it goes to displayFrameworkBugMessageAndExit.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (null == cameraManager) {
            return;
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG,
                    "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager, 768);
            }

            // Uses the stored tab type, which switchScanType writes on every tab change, rather
            // than a value passed in.
            initCrop(ShareStoreHelper.getInt(this, "latest_capture_type"));
        } catch (Exception e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    private void displayFrameworkBugMessageAndExit() {
        // The alert appears only when this permission check passes. Its button only dismisses the
        // dialog and leaves the activity open.
        if (PermissionCheckerUtil.checkPermissionGranted(this, Manifest.permission.CAMERA, true)) {
            customAlert(getString(R.string.dwd_open_camera_failed), "", null, getString(R.string.i_know), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                }
            }, false);
        }
    }

    @Override
    public void restartPreviewAfterDelay(long delayMS) {
        // The restart_preview message is queued only when a handler exists; the scan line restarts
        // either way.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        scanLine.setVisibility(View.VISIBLE);
        scanLine.startAnimation(animation);
    }

    @Override
    public Rect getCropRect() {
        return mCropRect;
    }


    /**
     * Converts the on-screen crop frame to preview pixels with integer math, multiplying before
     * dividing. Example: screen 1080x2160, resolution 1280x720, 80 dp = 240 px. Then x =
     * 108*720/1080 = 72 and y = 240*1280/2160 = 142. The QR size 864 maps to width 864*720/1080 =
     * 576 and height 864*1280/2160 = 512, giving Rect(72, 142, 648, 654).
     */
    private void initCrop(int captureType) {
        if (null != cameraManager && cameraManager.getCameraResolution() != null) {
            int cameraWidth = cameraManager.getCameraResolution().y;
            int cameraHeight = cameraManager.getCameraResolution().x;

            int screenWidth = DwdRiderApplication.screenWidth;
            int screenHeight = DwdRiderApplication.screenHeight;

            int leftOffset = (int) (screenWidth * 0.1);
            // Only type 2 uses the 190 dp offset, and only type 1 uses the square height, matching
            // the two cases of initScanRegion.
            int topOffset = DisplayUtil.dip2px(this, captureType == 2 ? 190 : 80);
            int cropWidth = (int) (0.8 * screenWidth);
            int cropHeight;
            if (captureType == 1) {
                cropHeight = cropWidth;
            } else {
                cropHeight = (int) (cropWidth / 3.0 / 1);
            }
            // Map the on-screen crop area to camera preview coordinates (preview is rotated)
            int x = leftOffset * cameraWidth / screenWidth;
            int y = topOffset * cameraHeight / screenHeight;

            int width = cropWidth * cameraWidth / screenWidth;
            int height = cropHeight * cameraHeight / screenHeight;
            mCropRect = new Rect(x, y, x + width, y + height);

            scanLine.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown while handling the click is caught and discarded.
        try {
            onClickSafe(v);
        } catch (Exception e) {
        }
    }

    public void onClickSafe(View v) {
        switch (v.getId()) {
            case R.id.dwd_back_button:
                back();
                break;
            case R.id.dwd_qr_code_layout:
                switchScanType(1);
                break;
            case R.id.dwd_bar_code_layout:
                switchScanType(2);
                break;
            case R.id.dwd_input_by_manual:
                Intent intent = new Intent(this, HemaManualEnterActivity_.class);
                intent.putExtra(TYPE_NUMBER, type_number);
                intent.putExtra("order_id", orderId);
                intent.putExtra("GROUP_ID", groupId);
                intent.putExtra("platform_id", platformId);
                intent.putExtra("orderType", orderType);
                intent.putExtra("orderTypeFrom", "main");
                // Request code 10086 is the one onActivityResult checks for the manual-entry
                // result.
                startActivityForResult(intent, 10086);
                break;
            case R.id.dwd_switch_light:
                if (null == cameraManager) {
                    return;
                }
                // The flag and the button change only inside the success callbacks, so they follow
                // the confirmed torch state. A failed open shows a toast and leaves the state off.
                if (isFlashOpen) {
                    cameraManager.closeFlashlight(new CameraManager.FlashListener() {

                        @Override
                        public void onFlashOpenSuccess() {

                        }

                        @Override
                        public void onFlashFail() {

                        }

                        @Override
                        public void onFlashCloseSuccess() {
                            isFlashOpen = false;
                            toggleLightView.setText(getString(R.string.dwd_turn_on_light));
                            toggleLightView.setTextColor(getResources().getColor(R.color.white));
                            toggleLightView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dwd_light_off, 0, 0);
                        }
                    });
                } else {
                    cameraManager.openFlashlight(new CameraManager.FlashListener() {

                        @Override
                        public void onFlashOpenSuccess() {
                            isFlashOpen = true;
                            toggleLightView.setText(getString(R.string.dwd_turn_off_light));
                            toggleLightView.setTextColor(getResources().getColor(R.color.c1_dwd));
                            toggleLightView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dwd_light_on, 0, 0);
                        }

                        @Override
                        public void onFlashFail() {
                            toast("您的设备不支持闪光灯");
                        }

                        @Override
                        public void onFlashCloseSuccess() {

                        }
                    });
                }
                break;
        }
    }

    /**
     * Highlights the chosen tab, resizes the region and stores the type for the next launch and
     * for initCamera; values other than 1 and 2 are only stored.
     */
    private void switchScanType(int scanType) {
        if (scanType == 1) {
            qrCodeTextView.setTextColor(getResources().getColor(R.color.c1_dwd));
            qrCodeImageView.setImageResource(R.drawable.dwd_qr_code_selected);
            barCodeTextView.setTextColor(getResources().getColor(R.color.white));
            barCodeImageView.setImageResource(R.drawable.dwd_bar_code_default);
            descTextView.setText(getString(R.string.dwd_hema_scan_tip, "二维码"));
            initScanRegion(1);
        } else if (scanType == 2) {
            barCodeTextView.setTextColor(getResources().getColor(R.color.c1_dwd));
            barCodeImageView.setImageResource(R.drawable.dwd_bar_code_selected);
            qrCodeTextView.setTextColor(getResources().getColor(R.color.white));
            qrCodeImageView.setImageResource(R.drawable.dwd_qr_code_default);
            descTextView.setText(getString(R.string.dwd_hema_scan_tip, "条形码"));
            initScanRegion(2);
        }
        ShareStoreHelper.putInt(this, "latest_capture_type", scanType);
    }

    @Override
    public Handler getHandler() {
        // Null before the camera opens and after onPause.
        return handler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    private void back() {
        // In mode 3 a "fail" payload without data is posted first, so the channel gets an outcome
        // on every exit through this path.
        if (type_number == 3) {
            WeexFeedback feedback = new WeexFeedback();
            feedback.channel = channelEvent;
            feedback.result = "fail";
            NativeNotifyModule.getInstance().postMessage(channelEvent, JsonUtils.toJSONString(feedback));
        }
        Intent intent = new Intent();
        intent.putExtra("refresh", true);
        // Every exit through back() returns RESULT_OK with refresh=true, whatever the mode.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086) {
            // A result with no data is ignored. With close_page set, the manual-entry screen's
            // close also closes this one.
            if (data == null) {
                return;
            }
            boolean closePage = data.getBooleanExtra("close_page", false);
            if (closePage) {
                back();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back() finishes the activity, and the key event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void hideManualInput() {
        manualInputButton.setVisibility(View.GONE);
    }
}

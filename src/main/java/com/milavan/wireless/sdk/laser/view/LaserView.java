/*
 * Connects a hardware scanner to an Android view and delivers each barcode result to a
 * LaserScanCallback. The constructor reads the saved laser type, registers the matching
 * IRegisterStrategy through init, and installs a key listener. Every strategy result passes
 * through notifyResult, which drops it while the view is disabled, hidden, has no callback, or is
 * within INTERVAL ms of the last delivery; it then adds timing measured from the last key-down and
 * may report statistics. When volume-key camera mode is on, a volume press opens a shared
 * FloatCameraView over the activity's decor view. Back, volume release, hiding the window and
 * detaching remove that view again.
 */
package com.milavan.wireless.sdk.laser.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.milavan.wireless.sdk.laser.IRegisterStrategy;
import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.LaserScanResult;
import com.milavan.wireless.sdk.laser.RegisterStrategyFactory;
import com.milavan.wireless.sdk.laser.camera.CameraFloatScanMode;
import com.milavan.wireless.sdk.laser.camera.FloatCameraView;
import com.milavan.wireless.sdk.laser.setting.LaserSettingManager;
import com.milavan.wireless.sdk.laser.statistic.StatisticInterface;
import com.milavan.wireless.sdk.laser.util.AppUtil;
import com.milavan.wireless.sdk.laser.volumn.VolumeManager;

import java.util.HashMap;
import java.util.Map;

public class LaserView extends LinearLayout {

    public static final String SP_KEY_LASER_TYPE = "sp_key_laser_type";

    private LaserScanCallback callback;
    /**
     * Gates notifyResult and is also forwarded to the strategy by enable(boolean).
     */
    private boolean enable = true;
    private boolean autoSeizeFocus = true;

    private IRegisterStrategy registerStrategy;
    private View.OnKeyListener onKeyListener;
    /**
     * Set only on API 28+ and held as Object; onDetachedFromWindow checks its type with instanceof
     * before removing it.
     */
    private Object onUnhandledKeyEventListener;
    /**
     * Latest event seen by the key listener, including ups; the posted volume runnables read it
     * later to confirm the key is still down.
     */
    private KeyEvent currentKeyEvent;
    private OnKeyDownCallback onKeyDownCallback;
    /**
     * Start point for the cost times that notifyResult computes; it is rewritten on every key-down
     * that is not consumed as a volume-camera key.
     */
    long onKeyDownTimestamp = 0;
    /**
     * Time of the last delivered result; dropped results leave it unchanged.
     */
    private long lastCallbackTimestamp = 0;
    private VolumeManager volumeManager;
    private boolean enableVolumeKeyOpenCamera = false;
    /**
     * In CONTINUOUS mode, releasing the volume key closes the camera view; in other modes it stays
     * open.
     */
    private CameraFloatScanMode cameraFloatScanMode = CameraFloatScanMode.CONTINUOUS;
    private FloatCameraView floatCameraView;
    /**
     * Generated once for the class, so every instance looks up the float camera in the decor view
     * by the same id.
     */
    public static final int FLOAT_CAMERA_VIEW_ID = AppUtil.generateViewId();
    /**
     * Main-thread handler that volume listener callbacks post to before they touch views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public LaserView(Context context) {
        this(context, null);
    }

    public LaserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Setting keep-screen-on and registering the strategy happen before the key listener is
     * installed; both run on every construction path.
     */
    public LaserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setKeepScreenOn(true);
        init(LaserSettingManager.getInstance(getContext().getApplicationContext()).getSettingLaserType());

        setKeyListener();
    }

    /**
     * Only adds the float camera when none is already in the decor view, so repeated volume
     * presses cannot stack copies.
     */
    private void openCameraView() {
        if (!isFloatViewAdded()) {
            addFloatView();
        }
    }

    /**
     * On API 28+ onKeyListener stays null, so this simply delegates to the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While this view itself holds focus the normal dispatch already calls the listener.
        if (onKeyListener != null && !isFocused()) {
            // Returning true consumes the event before any focused child sees it.
            if (onKeyListener.onKey(this, event.getKeyCode(), event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void setKeyListener() {
        // From API 28 only key events nobody else consumed reach this listener. Older versions use
        // the OnKeyListener, which dispatchKeyEvent consults before the normal dispatch while a
        // child holds focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View.OnUnhandledKeyEventListener listener = new View.OnUnhandledKeyEventListener() {
                @Override
                public boolean onUnhandledKeyEvent(View v, KeyEvent event) {
                    // Stored before the null check so the posted volume runnables always compare
                    // against the newest event.
                    currentKeyEvent = event;
                    if (event == null) {
                        return false;
                    }
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // A volume key that is consumed here skips the timestamp and
                        // OnKeyDownCallback, so it does not restart cost timing.
                        if (onVolumeKeyDown(event)) {
                            return true;
                        }
                        onKeyDownTimestamp = System.currentTimeMillis();
                        if (onKeyDownCallback != null) {
                            onKeyDownCallback.onKeyDown(event);
                        }
                        // Back is consumed only when a float camera view was actually removed;
                        // otherwise it passes on to the activity.
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            if (removeFloatView()) {
                                return true;
                            }
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (onVolumeKeyUp(event)) {
                            return true;
                        }
                    }
                    // False lets the event continue to other handlers.
                    return false;
                }
            };
            onUnhandledKeyEventListener = listener;
            addOnUnhandledKeyEventListener(listener);
        } else {
            // Same handling as the unhandled-key listener, used below API 28.
            onKeyListener = new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    currentKeyEvent = event;
                    if (event == null) {
                        return false;
                    }
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (onVolumeKeyDown(event)) {
                            return true;
                        }
                        onKeyDownTimestamp = System.currentTimeMillis();
                        if (onKeyDownCallback != null) {
                            onKeyDownCallback.onKeyDown(event);
                        }
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                            if (removeFloatView()) {
                                return true;
                            }
                        }
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (onVolumeKeyUp(event)) {
                            return true;
                        }
                    }
                    return false;
                }
            };
            setOnKeyListener(onKeyListener);
        }
    }

    /**
     * While camera mode is on, this consumes both volume keys even when the camera is already
     * open, so the system volume does not change. It stamps the time and notifies VolumeManager
     * only when no camera view is showing. Any other key returns false.
     */
    private boolean onVolumeKeyDown(KeyEvent event) {
        if (event == null) {
            return false;
        }
        if (enableVolumeKeyOpenCamera) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                // 相机已经打开，则屏蔽音量上键
                if (isFloatViewAdded()) {
                    return true;
                }
                // Static, so the value is shared by every LaserView instance.
                startScanTimestamp = System.currentTimeMillis();
                if (volumeManager != null) {
                    volumeManager.onVolumeIncrease();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                // 相机已经打开，则屏蔽音量下键
                if (isFloatViewAdded()) {
                    return true;
                }
                startScanTimestamp = System.currentTimeMillis();
                if (volumeManager != null) {
                    volumeManager.onVolumeDecrease();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * In CONTINUOUS mode a volume release consumes the event only if it removed a camera view. In
     * other modes it always consumes the release and leaves the camera open.
     */
    private boolean onVolumeKeyUp(KeyEvent event) {
        if (!enableVolumeKeyOpenCamera) {
            return false;
        }
        if (event == null) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (cameraFloatScanMode == CameraFloatScanMode.CONTINUOUS) {
                return removeFloatView();
            }
            return true;
        }
        return false;
    }

    public void setOnScanFinish(LaserScanCallback callback) {
        this.callback = callback;
    }

    /**
     * Guards run in order: no callback, disabled, window not visible, then throttle. Throttle
     * example with INTERVAL 200 and the last delivery at 1000: a result at 1150 or at exactly 1200
     * is dropped, because the check is strictly greater; one at 1201 is delivered and becomes the
     * new reference.
     */
    public void notifyResult(final LaserScanResult result) {
        if (callback == null) {
            return;
        }
        if (!enable) {
            return;
        }
        if (getWindowVisibility() != View.VISIBLE) {
            return;
        }

        long now = System.currentTimeMillis();
        if (now - lastCallbackTimestamp > INTERVAL) {
            lastCallbackTimestamp = now;
        } else {
            return;
        }

        // If the strategy marked a stage-1 end, the cost is split around it. Example: key-down
        // 1000, stage-1 end 1080, now 1120 gives stage1 80, stage2 40 and total 120.
        LaserScanResult.Performance performance = result.getPerformance();
        if (performance != null) {
            if (performance.getStage1EndTimestamp() > 0) {
                performance.setStage1CostTime(performance.getStage1EndTimestamp() - onKeyDownTimestamp);
                performance.setStage2CostTime(now - performance.getStage1EndTimestamp());
            }
        } else {
            // Without strategy timing, only the total cost and the end timestamp are filled in.
            performance = new LaserScanResult.Performance();
        }
        performance.setStage2EndTimestamp(now);
        performance.setCostTime(now - onKeyDownTimestamp);
        result.setPerformance(performance);

        // Statistics are sent before the callback, so they are reported even if the callback
        // throws.
        if (isOpenHit()) {
            statistic(result);
        }
        callback.scanFinish(result);
    }

    /**
     * Static, so one interface serves all instances even though it is set through an instance
     * method.
     */
    public static StatisticInterface statisticInterface;
    private boolean openHit = true;
    public void setStatisticInterface(StatisticInterface statisticInterface) {
        LaserView.statisticInterface = statisticInterface;
    }

    public boolean isOpenHit() {
        return this.openHit;
    }

    public void setOpenHit(boolean openHit) {
        this.openHit = openHit;
    }

    public void statistic(LaserScanResult result) {
        statistic(result, null);
    }

    /**
     * Returns silently unless the result, its barcode result, the barcode and the static interface
     * are all non-null. The attribute map is built in a fixed order: built-in keys, then
     * localAttribute, then collectCustomProperties. Each later putAll overwrites earlier keys of
     * the same name.
     */
    public void statistic(LaserScanResult result, Map<String, String> localAttribute) {
        if (result == null) {
            return;
        }
        if (result.getBarcodeResult() == null) {
            return;
        }
        if (result.getBarcodeResult().getBarcode() == null) {
            return;
        }
        if (statisticInterface == null) {
            return;
        }
        Map<String, String> attribute = new HashMap<>();
        attribute.put("omnipotent_scan_component", "laser");
        if (result.getPerformance() != null) {
            attribute.put("omnipotent_scan_barcode_cost_time", String.valueOf(result.getPerformance().getCostTime()));
            attribute.put("omnipotent_scan_barcode_cost_time_stage1", String.valueOf(result.getPerformance().getStage1CostTime()));
            attribute.put("omnipotent_scan_barcode_cost_time_stage2", String.valueOf(result.getPerformance().getStage2CostTime()));
        }
        if (result.getBarcodeResult().getType() != null) {
            attribute.put("omnipotent_scan_barcode_type", result.getBarcodeResult().getType());
        }
        attribute.put("omnipotent_scan_barcode_content", result.getBarcodeResult().getBarcode());
        if (result.getBarcodeResult().getRegisterStrategyName() != null) {
            attribute.put("omnipotent_scan_register_strategy", result.getBarcodeResult().getRegisterStrategyName());
        }
        // Records only whether picture bytes exist, not their content.
        attribute.put("omnipotent_scan_barcode_take_pict_success", String.valueOf(result.getBarcodeResult().getPictBytes() != null));
        if (Build.DISPLAY != null) {
            attribute.put("rom_version", Build.DISPLAY);
        }
        if (localAttribute != null && !localAttribute.isEmpty()) {
            attribute.putAll(localAttribute);
        }
        Map<String, String> customAttribute = statisticInterface.collectCustomProperties();
        if (customAttribute != null && !customAttribute.isEmpty()) {
            attribute.putAll(customAttribute);
        }
        statisticInterface.customHit("omnipotent_scan_page", "omnipotent_scan_action", attribute);
    }

    private void setType(String type) {
        init(type);
    }

    public static final String STRATEGY_BROADCAST = "broadcast";
    public static final String STRATEGY_EDITTEXT = "edittext";

    /**
     * Written on volume-key presses that start a camera scan.
     */
    public static long startScanTimestamp;

    /**
     * Called from the constructor and may be called again to switch types. The old strategy is
     * unregistered first, so only one strategy feeds this view at a time.
     */
    public void init(String type) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        if (registerStrategy != null) {
            registerStrategy.unregister();
        }
        // A null strategy is tolerated: nothing is registered and no results arrive.
        registerStrategy = RegisterStrategyFactory.getRegisterStrategy(type);
        if (registerStrategy != null) {
            registerStrategy.register(this, new LaserScanCallback() {
                @Override
                public void scanFinish(LaserScanResult result) {
                    if (result == null) {
                        return;
                    }
                    if (result.getBarcodeResult() == null) {
                        return;
                    }
                    if (registerStrategy != null) {
                        // The class simple name becomes the omnipotent_scan_register_strategy
                        // attribute in statistic.
                        result.getBarcodeResult().setRegisterStrategyName(registerStrategy.getClass().getSimpleName());
                    }
                    notifyResult(result);
                }
            });
        }
    }

    /**
     * Undoes the constructor's work: it unregisters the strategy and the key listener, unlinks
     * this view from the float camera and closes any camera view shown.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (registerStrategy != null) {
            registerStrategy.unregister();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (onUnhandledKeyEventListener != null) {
                if (onUnhandledKeyEventListener instanceof View.OnUnhandledKeyEventListener) {
                    removeOnUnhandledKeyEventListener((View.OnUnhandledKeyEventListener) onUnhandledKeyEventListener);
                }
            }
        } else {
            setOnKeyListener(null);
        }
        if (floatCameraView != null && floatCameraView.getLaserViewList() != null) {
            floatCameraView.getLaserViewList().remove(this);
        }
        removeFloatView();
    }

    public void enable(boolean enable) {
        this.enable = enable;
        if (registerStrategy != null) {
            registerStrategy.enable(enable);
        }
    }

    /**
     * Static, so setInterval on any instance changes the throttle for all of them.
     */
    private static long INTERVAL = 200;

    /**
     * 设置结果回调的时间间隔
     */
    public void setInterval(long millisecond) {
        INTERVAL = millisecond;
    }

    /**
     * 设置是否自动抢焦点，默认true
     */
    public void setAutoSeizeFocus(boolean autoSeizeFocus) {
        // Stored locally for isAutoSeizeFocus and forwarded to the current strategy, which applies
        // it.
        this.autoSeizeFocus = autoSeizeFocus;
        if (registerStrategy != null) {
            registerStrategy.setAutoSeizeFocus(autoSeizeFocus);
        }
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isAutoSeizeFocus() {
        return this.autoSeizeFocus;
    }

    public static long getINTERVAL() {
        return INTERVAL;
    }

    public OnKeyDownCallback getOnKeyDownCallback() {
        return onKeyDownCallback;
    }

    public void setOnKeyDownCallback(OnKeyDownCallback onKeyDownCallback) {
        this.onKeyDownCallback = onKeyDownCallback;
    }

    public void setCameraFloatScanMode(CameraFloatScanMode cameraFloatScanMode) {
        this.cameraFloatScanMode = cameraFloatScanMode;
    }

    public CameraFloatScanMode getCameraFloatScanMode() {
        return cameraFloatScanMode;
    }

    /**
     * Each callback posts to the main thread and then re-checks currentKeyEvent. If the key was
     * released before the runnable ran, the event is no longer a matching down and the camera is
     * not opened.
     */
    VolumeManager.VolumeChangeListener listener = new VolumeManager.VolumeChangeListener() {
        @Override
        public void onVolumeIncrease() {
            if (enableVolumeKeyOpenCamera) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentKeyEvent != null && currentKeyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP && currentKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            openCameraView();
                        }
                    }
                });
            }
        }

        @Override
        public void onVolumeDecrease() {
            if (enableVolumeKeyOpenCamera) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentKeyEvent != null && currentKeyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN && currentKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            openCameraView();
                        }
                    }
                });
            }
        }
    };

    /**
     * The flag is stored for any context, but the float camera and VolumeManager are wired up only
     * for an Activity. Enabling creates the VolumeManager at most once. Disabling drops it and
     * unlinks this view, but keeps the floatCameraView reference.
     */
    public void setEnableVolumeKeyOpenCamera(boolean enableVolumeKeyOpenCamera) {
        this.enableVolumeKeyOpenCamera = enableVolumeKeyOpenCamera;
        if (!(getContext() instanceof Activity)) {
            return;
        }
        if (this.enableVolumeKeyOpenCamera) {
            floatCameraView = FloatCameraView.getInstance(getContext());
            floatCameraView.setId(FLOAT_CAMERA_VIEW_ID);
            floatCameraView.addAttachLaserView(this);
            if (volumeManager == null) {
                volumeManager = new VolumeManager();
                volumeManager.addListener(listener);
            }
        } else {
            if (volumeManager != null) {
                volumeManager.removeListener(listener);
                volumeManager = null;
            }
            if (floatCameraView != null) {
                floatCameraView.removeAttachLaserView(this);
            }
        }
    }

    /**
     * Returns true only when it really added the view; every guard returns false. The two -1
     * arguments are MATCH_PARENT, so the camera covers the whole decor view.
     */
    private boolean addFloatView() {
        if (!enableVolumeKeyOpenCamera) {
            return false;
        }
        if (floatCameraView == null) {
            return false;
        }
        if (isFloatViewAdded()) {
            return false;
        }
        Context context = getContext();
        if (!(context instanceof Activity)) {
            return false;
        }
        FrameLayout frameLayout = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        frameLayout.addView(floatCameraView, -1, -1);
        return true;
    }

    /**
     * Looks the view up by FLOAT_CAMERA_VIEW_ID instead of using the field, so it works even when
     * camera mode is off. It returns true only when a FloatCameraView was removed.
     */
    public boolean removeFloatView() {
        Context context = getContext();
        if (!(context instanceof Activity)) {
            return false;
        }
        FrameLayout frameLayout = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        View view = frameLayout.findViewById(FLOAT_CAMERA_VIEW_ID);
        if (!(view instanceof FloatCameraView)) {
            return false;
        }
        frameLayout.removeView((FloatCameraView) view);
        return true;
    }

    /**
     * Same decor-view lookup as removeFloatView; a non-Activity context always reports false.
     */
    private boolean isFloatViewAdded() {
        Context context = getContext();
        if (!(context instanceof Activity)) {
            return false;
        }
        FrameLayout frameLayout = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        View view = frameLayout.findViewById(FLOAT_CAMERA_VIEW_ID);
        if (!(view instanceof FloatCameraView)) {
            return false;
        }
        return true;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any non-visible window state closes the camera, and notifyResult also ignores results
        // while hidden.
        if (visibility != View.VISIBLE) {
            removeFloatView();
        }
    }
}

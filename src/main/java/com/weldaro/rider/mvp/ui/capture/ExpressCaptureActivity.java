/*
 * Hosts a barcode-scanning screen and the static jump entry points that open it. Each public jump
 * overload runs two layers of AspectJ around advice, SafeGuard outside and Permission inside,
 * chained through closure objects down to a body method. The map overload turns its parameters
 * into an ExpressCaptureBundle and calls the two-argument overload, which calls the three-argument
 * one with request code 0; that body packs the bundle into Intent extras. On creation the screen
 * reads capture_type, scan_type and orderType to pick one presenter and one fragment. It then
 * drives the camera, flashlight and a cover layer that pauses scanning, and passes decoded text to
 * the presenter.
 */
package com.weldaro.rider.mvp.ui.capture;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selraro.lib.daop.annotation.Permission;
import com.selraro.lib.daop.annotation.SafeGuard;
import com.selraro.lib.daop.aspectj.PermissionAspectJ;
import com.selraro.lib.daop.aspectj.SafeAspectJ;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.ExpressCaptureBundle;
import com.weldaro.rider.model.WeexFeedback;
import com.weldaro.rider.mvp.ActivityUtils;
import com.weldaro.rider.mvp.ui.capture.cncp.MilavanCapturePresenterImpl;
import com.weldaro.rider.mvp.ui.capture.cnyz.MilavanStationPresenterImpl;
import com.weldaro.rider.mvp.ui.capture.express.ExpressCapturePresenterImpl;
import com.weldaro.rider.mvp.ui.capture.hema.assistant.PickAssistantCapturePresenterImpl;
import com.weldaro.rider.mvp.ui.capture.hema.assistant.PickAssistantFragment;
import com.weldaro.rider.mvp.ui.capture.hema.assistant.PickAssistantFragment_;
import com.weldaro.rider.mvp.ui.capture.operation.PassBackWaybillCapturePresenterImpl;
import com.weldaro.rider.mvp.ui.capture.operation.PassBackWaybillFragment;
import com.weldaro.rider.mvp.ui.capture.operation.PassBackWaybillFragment_;
import com.weldaro.rider.mvp.ui.capture.qzc.UpperStationCapturePresenterImpl;
import com.weldaro.rider.weex.utils.PermissionCheckerUtil;
import com.weldaro.rider.zxing.activity.BaseCaptureActivity;
import com.weldaro.rider.zxing.camera.CameraManager;
import com.weldaro.rider.zxing.utils.BeepManager;
import com.weldaro.rider.zxing.utils.CaptureActivityHandler;
import com.weldaro.rider.zxing.utils.InactivityTimer;
import com.google.zxing.Result;

import dagger.Lazy;

import java.lang.annotation.Annotation;
import java.util.Map;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public final class ExpressCaptureActivity extends BaseCaptureActivity implements SurfaceHolder.Callback, View.OnClickListener, ExpressCaptureContract.View {

   public static final String TYPE_NUMBER = "type_number";

    /**
     * Annotations are read by reflection on first use and cached here, one Permission and one
     * SafeGuard per jump overload. Each getDeclaredMethod lookup therefore normally happens once
     * per process.
     */
    private static Annotation permissionMapAnnotation;
    private static Annotation safeGuardMapAnnotation;
    private static Annotation permissionBundleAnnotation;
    private static Annotation safeGuardBundleAnnotation;
    private static Annotation permissionBundleIntAnnotation;
    private static Annotation safeGuardBundleIntAnnotation;
    /**
     * Static join point descriptions, one per jump overload. They are filled by initJoinPoints
     * during class initialization and passed to Factory.makeJP on every jump call.
     */
    private static JoinPoint.StaticPart mapJumpJoinPoint = null;
    private static JoinPoint.StaticPart bundleJumpJoinPoint = null;
    private static JoinPoint.StaticPart bundleIntJumpJoinPoint = null;

    /**
     * Builds one static join point for each of the three jump overloads. The parameter types and
     * names in the signature strings are separated by colons, and the modifier string "9" is the
     * public (1) plus static (8) bit mask of java.lang.reflect.Modifier.
     */
    private static void initJoinPoints(){
        Factory factory = new Factory("ExpressCaptureActivity.java", ExpressCaptureActivity.class);
        mapJumpJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "jump", "com.weldaro.rider.mvp.ui.capture.ExpressCaptureActivity", "android.content.Context:java.util.Map", "context:params", "", "void"), 155);
        bundleJumpJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "jump", "com.weldaro.rider.mvp.ui.capture.ExpressCaptureActivity", "android.content.Context:com.weldaro.rider.model.ExpressCaptureBundle", "context:bundle", "", "void"), 277);
        bundleIntJumpJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "jump", "com.weldaro.rider.mvp.ui.capture.ExpressCaptureActivity", "android.content.Context:com.weldaro.rider.model.ExpressCaptureBundle:int", "context:bundle:requestCode", "", "void"), 288);
    }

    static {
        // This runs when the class initializes, so the join point descriptions exist before any
        // jump call can reach them.
        initJoinPoints();
    }

    /**
     * 易流转、菜鸟，本地化参数传递
     * @param params 上个页面带过来的参数，用于构造ExpressCaptureBundle
     */
    @Permission(Manifest.permission_group.CAMERA)
    @SafeGuard
    public static void jump(Context context, Map<String,Object> params) {
        // The join point has no this or target because jump is static. It carries the two
        // arguments so that advice can inspect them.
        JoinPoint joinPoint = Factory.makeJP(mapJumpJoinPoint, null, null, context, params);
        try{
            SafeAspectJ safeAspectJ = SafeAspectJ.aspectOf();

            // The SafeGuard advice receives a continuation for the permission stage. Proceeding
            // runs JumpFromMapPermissionClosure, which calls jumpFromMapPermission, which in turn
            // wraps the body.
            ProceedingJoinPoint pjp = new ExpressCaptureActivity$JumpFromMapPermissionClosure(new Object[]{context, params, joinPoint}).linkClosureAndJoinPoint(65536);

            Annotation annotation = safeGuardMapAnnotation;

            // Lazy cache: the first call reflects on jump(Context, Map) to read its SafeGuard
            // annotation, and later calls reuse the stored value. Concurrent first calls may each
            // do the lookup, but they store the same annotation.
            if (annotation == null) {

                annotation = ExpressCaptureActivity.class.getDeclaredMethod("jump", Context.class, Map.class).getAnnotation(SafeGuard.class);

                safeGuardMapAnnotation = annotation;
            }

            safeAspectJ.aroundJoinPoint(pjp, (SafeGuard)annotation);


        } catch (Throwable throwable) {
            // rethrow lets any Throwable from the advice chain, checked or not, leave this method
            // unchanged without a throws clause.
            throw rethrow(throwable);
        }
    }

    /**
     * Body of the map overload, reached only when both advice stages proceed. A null or empty map
     * opens nothing.
     */
    static final void jumpFromMapBody(Context context, Map<String,Object> params, JoinPoint joinPoint) {

        if(null != params && params.size() > 0) {
            String platformName = "";
            String platformId = "";
            String preparedOrderNum = "";
            String transporterId = "";
            String transporterType = "";
            String channel = "";
            String orderType = "";
            String shopId = "";
            String orderId = "";
            String groupId = "";
            String title = "";
            int scanType = 0;
            String stationId = "";
            String stationName = "";
            String warehouseId = "";
            String warehouseName = "";
            String employeeNo = "";
            String extraMsg = "";

            // 解析出错时，已读取的参数保留，其余参数保持默认值
            try {
                // Each value is cast directly to String. A value of another type, such as a number
                // under platformName, throws ClassCastException at that key, and every later key
                // keeps its empty default. A key present with a null value yields null, not "".
                platformName = params.containsKey("platformName") ? (String)params.get("platformName") : "";
                platformId = params.containsKey("platformId") ? (String)params.get("platformId") : "";
                preparedOrderNum = params.containsKey("preparedOrderNum") ? (String)params.get("preparedOrderNum") : "";
                transporterId = params.containsKey("transporterId") ? (String)params.get("transporterId") : "";
                transporterType = params.containsKey("transporterType") ? (String)params.get("transporterType") : "";
                channel = params.containsKey("channel") ? (String)params.get("channel") : "";
                orderType = params.containsKey("orderType") ? (String)params.get("orderType") : "";
                shopId = params.containsKey("shopId") ? (String)params.get("shopId") : "";
                orderId = params.containsKey("orderId") ? (String)params.get("orderId") : "";
                groupId = params.containsKey("groupId") ? (String)params.get("groupId") : "";
                title = params.containsKey("title") ? (String)params.get("title") : "";
                // scanType must be a boxed Integer. A present key holding null unboxes to a
                // NullPointerException, and a String such as "1" throws ClassCastException. In
                // both cases the catch below leaves scanType at 0.
                scanType = params.containsKey("scanType") ? (int)params.get("scanType") : 0;
                stationId = params.containsKey("stationId") ? (String)params.get("stationId") : "";
                stationName = params.containsKey("stationName") ? (String)params.get("stationName") : "";
                warehouseId = params.containsKey("warehouseId") ? (String)params.get("warehouseId") : "";
                warehouseName = params.containsKey("warehouseName") ? (String)params.get("warehouseName") : "";

                employeeNo = params.containsKey("employeeNo") ? (String)params.get("employeeNo") : "";

                extraMsg = params.containsKey("extraMsg") ? (String)params.get("extraMsg") : "";

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only these eighteen values come from the map. captureType, jumpFrom, waybillNo,
            // companyId and companyName keep whatever a new ExpressCaptureBundle holds.
            ExpressCaptureBundle expressCaptureBundle = new ExpressCaptureBundle();
            expressCaptureBundle.platformName = platformName;
            expressCaptureBundle.platformId = platformId;
            expressCaptureBundle.preparedOrderNum = preparedOrderNum;
            expressCaptureBundle.transporterId = transporterId;
            expressCaptureBundle.transporterType = transporterType;
            expressCaptureBundle.channel = channel;
            expressCaptureBundle.orderType = orderType;
            expressCaptureBundle.shopId = shopId;
            expressCaptureBundle.orderId = orderId;
            expressCaptureBundle.groupId = groupId;
            expressCaptureBundle.title = title;
            expressCaptureBundle.scanType = scanType;
            expressCaptureBundle.stationId = stationId;
            expressCaptureBundle.stationName = stationName;
            expressCaptureBundle.warehouseId = warehouseId;
            expressCaptureBundle.warehouseName = warehouseName;
            expressCaptureBundle.employeeNo = employeeNo;

            expressCaptureBundle.extraMsg = extraMsg;

            // This goes through the two-argument overload, so its own SafeGuard and Permission
            // advice run again before the screen opens.
            jump(context, expressCaptureBundle);
        }
    }

    /**
     * Inner stage of the map overload. It hands the Permission advice a continuation that runs
     * jumpFromMapBody, so the body runs only if that advice proceeds.
     */
    static final void jumpFromMapPermission(Context context, Map<String,Object> params, JoinPoint joinPoint) {

        try {
            PermissionAspectJ permissionAspectJ = PermissionAspectJ.aspectOf();

            ProceedingJoinPoint pjp = new ExpressCaptureActivity$JumpFromMapBodyClosure(new Object[]{context, params, joinPoint}).linkClosureAndJoinPoint(65536);

            // Same lazy cache pattern as the SafeGuard lookup, here reading the Permission
            // annotation from the same jump(Context, Map) method.
            Annotation annotation = permissionMapAnnotation;

            if (annotation == null) {

                annotation = ExpressCaptureActivity.class.getDeclaredMethod("jump", Context.class, Map.class).getAnnotation(Permission.class);

                permissionMapAnnotation = annotation;
            }

            permissionAspectJ.aroundJoinPoint(pjp, (Permission)annotation);


        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Runs SafeGuard advice, then Permission advice, then jumpFromBundleBody. That body delegates
     * with request code 0, so the screen is opened with startActivity.
     */
    @Permission(Manifest.permission_group.CAMERA)
    @SafeGuard
    public static void jump( Context context, ExpressCaptureBundle expressCaptureBundle) {
        JoinPoint joinPoint = Factory.makeJP(bundleJumpJoinPoint, null, null, context, expressCaptureBundle);
        try{
            SafeAspectJ safeAspectJ = SafeAspectJ.aspectOf();

            // Proceeding from SafeGuard enters jumpFromBundlePermission through
            // JumpFromBundlePermissionClosure.
            ProceedingJoinPoint pjp = new ExpressCaptureActivity$JumpFromBundlePermissionClosure(new Object[]{context, expressCaptureBundle, joinPoint}).linkClosureAndJoinPoint(65536);

            Annotation annotation = safeGuardBundleAnnotation;

            if (annotation == null) {

                // The lookup names the exact parameter types so that it resolves this overload and
                // not the map or int variants.
                annotation = ExpressCaptureActivity.class.getDeclaredMethod("jump", Context.class, ExpressCaptureBundle.class).getAnnotation(SafeGuard.class);

                safeGuardBundleAnnotation = annotation;
            }

            safeAspectJ.aroundJoinPoint(pjp, (SafeGuard)annotation);

        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Request code 0 selects startActivity in jumpFromBundleIntBody, so no result is delivered
     * back to the caller. The three-argument call still passes through its own advice.
     */
    static final void jumpFromBundleBody(Context context, ExpressCaptureBundle expressCaptureBundle, JoinPoint joinPoint) {
        jump(context,expressCaptureBundle,0);
    }

    /**
     * Permission stage for the two-argument overload. Its continuation, JumpFromBundleBodyClosure,
     * runs jumpFromBundleBody only if the advice proceeds.
     */
    static final void jumpFromBundlePermission(Context context, ExpressCaptureBundle expressCaptureBundle, JoinPoint joinPoint) {

        try {
            PermissionAspectJ permissionAspectJ = PermissionAspectJ.aspectOf();

            ProceedingJoinPoint pjp = new ExpressCaptureActivity$JumpFromBundleBodyClosure(new Object[]{context, expressCaptureBundle, joinPoint}).linkClosureAndJoinPoint(65536);

            Annotation annotation = permissionBundleAnnotation;

            if (annotation == null) {

                annotation = ExpressCaptureActivity.class.getDeclaredMethod("jump", Context.class, ExpressCaptureBundle.class).getAnnotation(Permission.class);

                permissionBundleAnnotation = annotation;
            }

            permissionAspectJ.aroundJoinPoint(pjp, (Permission)annotation);


        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Same two advice stages as the other overloads. requestCode 0 starts the screen without a
     * result. Any other value starts it for a result, which requires context to be a BaseActivity
     * because the body casts it.
     */
    @Permission(Manifest.permission_group.CAMERA)
    @SafeGuard
    public static void jump(Context context, ExpressCaptureBundle expressCaptureBundle, int requestCode) {
        // The int is boxed with Conversions.intObject because join point arguments are Objects;
        // the closures unbox it again with Conversions.intValue.
        JoinPoint joinPoint = Factory.makeJP(bundleIntJumpJoinPoint, null, null, new Object[]{context, expressCaptureBundle, Conversions.intObject(requestCode)});
        try{
            SafeAspectJ safeAspectJ = SafeAspectJ.aspectOf();

            // The closure state carries the boxed request code in slot 2 and the join point in
            // slot 3, and both closures for this overload read that layout.
            ProceedingJoinPoint pjp = new ExpressCaptureActivity$JumpFromBundleIntPermissionClosure(new Object[]{context, expressCaptureBundle, Conversions.intObject(requestCode), joinPoint}).linkClosureAndJoinPoint(65536);

            Annotation annotation = safeGuardBundleIntAnnotation;

            if (annotation == null) {

                // Integer.TYPE is the primitive int class, which getDeclaredMethod needs to match
                // the int parameter; Integer.class would not match.
                annotation = ExpressCaptureActivity.class.getDeclaredMethod("jump", Context.class, ExpressCaptureBundle.class, Integer.TYPE).getAnnotation(SafeGuard.class);

                safeGuardBundleIntAnnotation = annotation;
            }

            safeAspectJ.aroundJoinPoint(pjp, (SafeGuard)annotation);

        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Permission stage of the three-argument overload. It proceeds into
     * JumpFromBundleIntBodyClosure, which runs jumpFromBundleIntBody.
     */
    static final void jumpFromBundleIntPermission(Context context, ExpressCaptureBundle expressCaptureBundle, int requestCode, JoinPoint joinPoint) {
        try {
            PermissionAspectJ permissionAspectJ = PermissionAspectJ.aspectOf();

            ProceedingJoinPoint pjp = new ExpressCaptureActivity$JumpFromBundleIntBodyClosure(new Object[]{context, expressCaptureBundle, Conversions.intObject(requestCode), joinPoint}).linkClosureAndJoinPoint(65536);

            Annotation annotation = permissionBundleIntAnnotation;

            if (annotation == null) {

                annotation = ExpressCaptureActivity.class.getDeclaredMethod("jump", Context.class, ExpressCaptureBundle.class, Integer.TYPE).getAnnotation(Permission.class);

                permissionBundleIntAnnotation = annotation;
            }

            permissionAspectJ.aroundJoinPoint(pjp, (Permission)annotation);


        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Copies the bundle fields into extras. The screen later reads some of these keys back:
     * capture_type, scan_type and orderType in lazyInject, and channel_event in initView.
     * Fragments and presenters receive the whole Intent through setIntentData.
     */
    static final void jumpFromBundleIntBody(Context context, ExpressCaptureBundle expressCaptureBundle, int requestCode, JoinPoint joinPoint) {
        Intent intent = new Intent(context, ExpressCaptureActivity.class);
        intent.putExtra("platform_name", expressCaptureBundle.platformName);
        intent.putExtra("platform_id", expressCaptureBundle.platformId);
        intent.putExtra("order_num_prepared", expressCaptureBundle.preparedOrderNum);
        intent.putExtra("transporter_id", expressCaptureBundle.transporterId);
        intent.putExtra("transporter_type", expressCaptureBundle.transporterType);
        intent.putExtra("channel_event", expressCaptureBundle.channel);
        intent.putExtra("orderType", expressCaptureBundle.orderType);
        intent.putExtra("SHOP_ID", expressCaptureBundle.shopId);
        intent.putExtra("orderId", expressCaptureBundle.orderId);
        intent.putExtra("GROUP_ID", expressCaptureBundle.groupId);
        intent.putExtra("capture_type", expressCaptureBundle.captureType);
        intent.putExtra("jump_from", expressCaptureBundle.jumpFrom);
        intent.putExtra("waybill_no",expressCaptureBundle.waybillNo);
        intent.putExtra("company_id",expressCaptureBundle.companyId);
        intent.putExtra("company_name",expressCaptureBundle.companyName);
        intent.putExtra("page_title",expressCaptureBundle.title);
        intent.putExtra("scan_type",expressCaptureBundle.scanType);
        intent.putExtra("station_id",expressCaptureBundle.stationId);
        intent.putExtra("station_name",expressCaptureBundle.stationName);
        intent.putExtra("warehouse_id",expressCaptureBundle.warehouseId);
        intent.putExtra("warehouse_name",expressCaptureBundle.warehouseName);
        intent.putExtra("employee_number",expressCaptureBundle.employeeNo);
        intent.putExtra("extra_msg", expressCaptureBundle.extraMsg);
  
        // Example: jump(ctx, bundle) reaches here with 0 and calls startActivity on any Context.
        // jump(ctx, bundle, 100) casts ctx to BaseActivity, and the result later arrives there
        // under request code 100; a Context of another type throws ClassCastException.
        if (requestCode == 0) {
            context.startActivity(intent);
        }else {
            ((BaseActivity)context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Dagger Lazy defers construction, so only the presenter that get() is called on in lazyInject
     * is created.
     */
    @Inject
    Lazy<UpperStationCapturePresenterImpl> lazyUpperStationCapturePresenter;

    @Inject
    Lazy<PickAssistantCapturePresenterImpl> lazyPickAssistantCapturePresenter;

    @Inject
    Lazy<PassBackWaybillCapturePresenterImpl> lazyPassBackWaybillPrensenter;
    
    @Inject
    Lazy<MilavanCapturePresenterImpl> lazyMilavanCapturePresenter;
    
    @Inject
    Lazy<MilavanStationPresenterImpl> lazyMilavanStationPresenter;
    
    @Inject
    Lazy<ExpressCapturePresenterImpl> lazyExpressCapturePresenter;

    private static final String TAG = ExpressCaptureActivity.class.getSimpleName();

    private SurfaceView scanPreview = null;
    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    /**
     * True between surfaceCreated and surfaceDestroyed. It decides whether resumeCapture opens the
     * camera at once or waits for the surface callback.
     */
    private boolean isHasSurface = false;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private ImageView scanLine;
    private View backButton;
    /**
     * Area of the camera frame to decode, in camera-resolution coordinates. It is set by initCrop
     * and read through getCropRect.
     */
    private Rect mCropRect = null;
    private ImageView toggleLightView;
    /**
     * Tracks the torch state for the toggle. It changes only in flash listener callbacks and is
     * reset to false on pause together with the icon.
     */
    private boolean isFlashOpen = false;

    /**是否可以扫描*/
    private boolean capureResumed;

    /**之前是否显示过轮单号录入窗口*/
    private boolean showLayer;
    /**
     * Overlay shown while manual entry is active. Tapping it hides the overlay and restarts
     * scanning.
     */
    private View coverLayer;

    private String title;
    private String orderType;
    private RectView rectView;
    private TextView titleBar;
    private TextView platformNameView;
    private TextView employeeNumberView;

    private TextView tvLocationView;

  
    private TranslateAnimation animation;
    private String channelEvent = "";
    private int orderSource=1;// 1 摄像头扫描 2 轮单号录入
    /**
     * Both fields are read from Intent extras in lazyInject, and together they pick the presenter
     * there and the fragment in attachFragment.
     */
    private int captureType;
    private int scanType;

    /**
     * Chosen in lazyInject. It stays null when lazyInject finishes early for an unsupported type
     * or when there is no Intent.
     */
    ExpressCaptureContract.Presenter  presenter;

    PickAssistantFragment hemaPickAssistantFragment;
    ExpressWaybillFragment expressWaybillFragment;
    PassBackWaybillFragment passBackWaybillFragment;

  
    /**
     * The order matters. Injection must fill the Lazy fields before lazyInject, and lazyInject
     * must read captureType and scanType before attachFragment uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);

        initView();
        lazyInject();

        attachFragment();
        
    }

    /**
     * With captureType 0, scanType 2 gets the pick assistant fragment and every other scanType
     * gets the waybill fragment. captureType 1 gets the pass-back fragment, and any other value
     * attaches nothing. Each fragment receives the same Intent and this activity.
     */
    private void attachFragment() {
        if (captureType == 0) {
            if (scanType == 2) {
                hemaPickAssistantFragment = new PickAssistantFragment_();
                hemaPickAssistantFragment.setIntentData(getIntent());
                hemaPickAssistantFragment.setAttachActivity(this);
                ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), hemaPickAssistantFragment, R.id.fragment_container);
            }else {
                expressWaybillFragment = new ExpressWaybillFragment_();
                expressWaybillFragment.setIntentData(getIntent());
                expressWaybillFragment.setAttachActivity(this);
                ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), expressWaybillFragment, R.id.fragment_container);
            }

        }else if (captureType == 1) {
            passBackWaybillFragment = new PassBackWaybillFragment_();
            passBackWaybillFragment.setIntentData(getIntent());
            passBackWaybillFragment.setAttachActivity(this);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), passBackWaybillFragment, R.id.fragment_container);
        }

    }


    /**
     * Maps the Intent to a presenter. With captureType 0, scanType 1 or 2 wins over orderType;
     * otherwise orderType "6", "7" or "8" decides. For example, scanType 0 with orderType "7"
     * selects the express presenter. Any other orderType shows a toast and finishes.
     */
    private void lazyInject() {
        Intent intent = getIntent();
        if (null != intent) {
            orderType = intent.getStringExtra("orderType");
            // A missing capture_type or scan_type extra reads as 0, which falls into the
            // captureType 0 branch.
            captureType = intent.getIntExtra("capture_type", 0);

            scanType = intent.getIntExtra("scan_type", 0);

            if (captureType == 0) {
                if (scanType == 1) {
                    presenter = lazyUpperStationCapturePresenter.get();
                }else if(scanType == 2) {
                    presenter = lazyPickAssistantCapturePresenter.get();
                }else if(TextUtils.equals(orderType, "6")){
                    presenter = lazyMilavanCapturePresenter.get();
                }else if(TextUtils.equals(orderType, "7")) {
                    presenter = lazyExpressCapturePresenter.get();
                }else if(TextUtils.equals(orderType, "8")) {
                    presenter = lazyMilavanStationPresenter.get();
                }else {
                    // The toast text asks the user to set an order type. return skips
                    // setIntentData and onAttach, so no presenter is attached.
                    toast("请设置订单类型");
                    finish();
                    return;
                }
            }else if (captureType == 1) {
                presenter = lazyPassBackWaybillPrensenter.get();
            }else {
                // Unknown capture type: the screen finishes and attaches no presenter.
                finish();
                return;
            }
            // Reached only once a presenter is chosen. It gets the same Intent and this activity
            // as its view.
            presenter.setIntentData(getIntent());
            presenter.onAttach(this);
        }
    }

  
    /**
     * Writes presenter state and then waybill fragment state into the same Bundle. Of the three
     * fragments, only the waybill fragment takes part.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        presenter.onSaveInstanceState(outState);

        if (null != expressWaybillFragment) {
            expressWaybillFragment.onSaveInstanceState(outState);
        }

    }

    /**
     * Restores in the same order as the save, so the presenter and the waybill fragment read back
     * what each of them wrote.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        presenter.onRestoreInstanceState(savedInstanceState);

        if (null != expressWaybillFragment) {
            expressWaybillFragment.onRestoreInstanceState(savedInstanceState);
        }

    }

    private void initView() {
        // Keeps the screen on while the camera preview runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_milavan_capture);

        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);

        scanLine = (ImageView) findViewById(R.id.capture_scan_line);


        backButton = findViewById(R.id.dwd_back_button);
        titleBar = (TextView) findViewById(R.id.dwd_capture_title);
        toggleLightView = (ImageView) findViewById(R.id.dwd_switch_light);
        coverLayer = findViewById(R.id.conver_layer);
        platformNameView = (TextView) findViewById(R.id.platform_name);

        rectView = (RectView) findViewById(R.id.rect_view);

        employeeNumberView = (TextView) findViewById(R.id.dwd_employee_no);

        tvLocationView = (TextView) findViewById(R.id.dwd_tv_location);

        coverLayer.setOnClickListener(this);

        Intent intent = getIntent();
        channelEvent = intent.getStringExtra("channel_event");
        title = intent.getStringExtra("scan_title");
        if (!TextUtils.isEmpty(title)) {
            titleBar.setText(title);
        }

        backButton.setOnClickListener(this);
        toggleLightView.setOnClickListener(this);

        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        // Moves the scan line from the top of its parent down by 90% of the parent's height over
        // 3000 ms, then restarts from the top without end.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(3000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);

        scanLine.startAnimation(animation);
  
        // The location label is hidden when the application reports no city name.
        String city = DwdRiderApplication.getInstance().getCityName();

        if (TextUtils.isEmpty(city)) {
            tvLocationView.setVisibility(View.GONE);
        }else {
            tvLocationView.setText(city);
        }

    }

    /**
     * Re-applies the saved cover layer state. hideCoverLayer also calls startScan, so a resume
     * without the layer also schedules a preview restart.
     */
    @Override
    protected void onResume() {
        super.onResume();

        resumeCapture();

        if (showLayer) {
            showCoverLayer();
        } else {
            hideCoverLayer();
        }
    }

    /**
     * Guarded by capureResumed, so repeated calls between pauses do nothing. A new CameraManager
     * is made on each resume. The camera opens now if the surface exists; otherwise surfaceCreated
     * opens it later.
     */
    private void resumeCapture(){
        if(capureResumed){
            return;
        }
        cameraManager = new CameraManager(getApplication());
        // Clearing handler makes initCamera create a fresh CaptureActivityHandler for the new
        // CameraManager.
        handler = null;
        if (isHasSurface) {
            initCamera(scanPreview.getHolder());
        } else {
            scanPreview.getHolder().addCallback(this);
        }

        inactivityTimer.onResume();

        capureResumed = true;
    }

    /**
     * Releases resources in order: it stops the decode handler first, then pauses the inactivity
     * timer, then closes the camera driver. stopScan also calls this directly, and clearing
     * capureResumed lets a later resumeCapture reopen the camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (inactivityTimer != null) {
            inactivityTimer.onPause();
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        // The callback is removed only while no surface exists, which is the case where
        // resumeCapture added it.
        if (!isHasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }
        isFlashOpen = false;
        toggleLightView.setImageResource(R.drawable.dwd_light_off_black);

        capureResumed = false;
    }

    /**
     * Shuts down the helpers and removes the waybill and pass-back fragments before
     * super.onDestroy. The presenter is detached only if lazyInject set one.
     */
    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (beepManager != null) {
            beepManager.close();
        }

        if (null != expressWaybillFragment) {
            ActivityUtils.removeFragmentToActivity(getSupportFragmentManager(), expressWaybillFragment);
        }

        if (null != passBackWaybillFragment) {
            ActivityUtils.removeFragmentToActivity(getSupportFragmentManager(), passBackWaybillFragment);
        }

        if (null != presenter) {
            presenter.onDetach();
        }

        super.onDestroy();
    }

    /**
     * Opens the camera only on the first creation since the last destroy. A null holder is logged
     * and then makes initCamera throw IllegalStateException.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Only the flag is cleared here; the camera itself is released in onPause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isHasSurface = false;
    }

    /**
     * Every decode beeps, vibrates and stops the scan line. An empty result returns here without
     * restarting, so scanning resumes only when restartPreviewAfterDelay or startScan runs later.
     */
    @Override
    public void handleDecode(final Result result, Bundle bundle) {
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        scanLine.clearAnimation();
        scanLine.setVisibility(View.INVISIBLE);

        if (result == null || TextUtils.isEmpty(result.getText())) {
            return;
        }
        // Surrounding whitespace is trimmed before the presenter sees the code.
        String code = result.getText().trim();
  
        presenter.scanSuccess(code);
    }

    /**
     * Null while paused and before initCamera has run for the current resume.
     */
    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Opens the camera driver, creates the decode handler once per resume, then computes the crop
     * area. Any exception here shows the camera error dialog instead of propagating.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A second open is skipped. This covers a surface callback that arrives after the camera
        // is already open.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager, 768);
            }

            initCrop(1);
        } catch (Exception e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }

    }

    /**
     * Shows a dismissible alert only when the CAMERA permission checks as granted. Its text says
     * the camera failed to initialize and suggests entering the waybill number by hand or
     * restarting the device. The activity itself stays open.
     */
    private void displayFrameworkBugMessageAndExit() {
        if ( PermissionCheckerUtil.checkPermissionGranted(this, Manifest.permission.CAMERA, true) ) {
            customAlert("相机初始化异常，请手动录入运单号或尝试重启设备来重置相机", "", null, getString(R.string.i_know), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                }
            }, false);
        }
    }

    /**
     * Posts restart_preview to the decode handler after delayMS and restarts the scan line. With
     * no handler, only the animation restarts.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        scanLine.setVisibility(View.VISIBLE);
        scanLine.startAnimation(animation);
    }

    public Rect getCropRect() {
        return mCropRect;
    }

    /**
     * The x and y of the camera resolution are swapped, treating it as landscape against a
     * portrait screen. Screen positions map to camera positions by ratio. Example: camera
     * 1920x1080 gives cameraWidth 1080 and cameraHeight 1920; on a 1080x1920 screen where 105dp is
     * 315px and 160dp is 480px, y = 1920*315/1920 = 315 and height = 480, so the crop is (0, 315,
     * 1080, 795).
     */
    private void initCrop(int type) {

        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;
        int screenWidth = DwdRiderApplication.screenWidth;
        int screenHeight = DwdRiderApplication.screenHeight;
        int screenOffset = 0;

        int offset;
        offset = DisplayUtil.dip2px(this,105);
        int frameWidth = DisplayUtil.dip2px(this,160);

        int x = cameraWidth * screenOffset / screenWidth;
        int y = cameraHeight * offset / screenHeight;
        // screenWidth/screenWidth cancels, so the crop always spans the full camera width.
        int width = cameraWidth * screenWidth / screenWidth;
        int height = cameraHeight * frameWidth / screenHeight;

        mCropRect = new Rect(x, y, x + width, y + height);

        scanLine.startAnimation(animation);
        // The same band in screen pixels is handed to rectView to draw the scan frame.
        Rect rectScan = new Rect(screenOffset, offset, screenOffset + screenWidth, offset + frameWidth);
        rectView.setRect(rectScan);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.dwd_back_button :
               back();
               break;
           case R.id.dwd_switch_light :
               // cameraManager is null only before the first resume.
               if (cameraManager == null) {
                   return;
               }
               // While manual entry is active (orderSource 2), the camera is paused, so the light
               // toggle only shows a tip.
               if(orderSource == 2){
                   toast(getString(R.string.dwd_open_light_tip));
               } else {
                   if (isFlashOpen) {
                       if (TextUtils.equals(orderType, "6")) {
                           
                       } else if (TextUtils.equals(orderType, "7")) {
                           
                       }
                       // State and icon change only in the listener callbacks, so a failed close
                       // leaves isFlashOpen as it was.
                       cameraManager.closeFlashlight(new CameraManager.FlashListener() {
                           @Override
                           public void onFlashOpenSuccess() {

                           }

                           @Override
                           public void onFlashCloseSuccess() {
                               isFlashOpen = false;
                               toggleLightView.setImageResource(R.drawable.dwd_light_off_black);
                           }

                           @Override
                           public void onFlashFail() {

                           }
                       });
                   } else {
                       if (TextUtils.equals(orderType, "6")) {

                       } else if (TextUtils.equals(orderType, "7")) {

                       }
                       // On failure the toast says the device has no flashlight, and isFlashOpen
                       // stays false.
                       cameraManager.openFlashlight(new CameraManager.FlashListener() {
                           @Override
                           public void onFlashOpenSuccess() {
                               isFlashOpen = true;
                               toggleLightView.setImageResource(R.drawable.dwd_light_on_orange);
                           }

                           @Override
                           public void onFlashCloseSuccess() {

                           }

                           @Override
                           public void onFlashFail() {
                               toast("您的设备不支持闪光灯");
                           }
                       });
                   }
               }
               break;
           // Tapping the cover layer leaves manual entry. hideCoverLayer restarts scanning, and
           // then the fragment inputs lose focus.
           case R.id.conver_layer   :
               if(showLayer){
                   showLayer = false;
                   hideCoverLayer();

                   if (null != expressWaybillFragment) {
                       expressWaybillFragment.clearFocus();
                   }

                   if (null != passBackWaybillFragment) {
                       passBackWaybillFragment.clearFocus();
                   }
               }
               break;
           default:
               break;
       }
    }
  
    /**
     * If a channel_event was passed in, posts a WeexFeedback naming that channel, as JSON, on that
     * channel before finishing, so a listener on that channel is notified that the screen closed.
     */
    @Override
    public void back() {
        if (!TextUtils.isEmpty(channelEvent)) {
            WeexFeedback weexFeedback = new WeexFeedback();
            weexFeedback.channel = channelEvent;
            NativeNotifyModule.getInstance().postMessage(channelEvent, JsonUtils.toJSONString(weexFeedback));
        }
        finish();
    }

    @Override
    public void setTitle(String titleName) {
        if (!TextUtils.isEmpty(titleName)) {
            titleBar.setText(titleName);
        }
    }


    /**
     * A null or empty number hides the label.
     */
    @Override
    public void setEmployeeNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            employeeNumberView.setVisibility(View.GONE);
        } else {
            employeeNumberView.setVisibility(View.VISIBLE);
            employeeNumberView.setText(number);
        }
    }

    /**
     * Switches back to camera input and restarts the preview after one second. resumeCapture does
     * nothing if the camera is already resumed.
     */
    @Override
    public void startScan() {
        orderSource=1;
        resumeCapture();
        restartPreviewAfterDelay(1000L);
    }

    /**
     * back() runs after the default handling, so the channel feedback is still posted.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    /**
     * Switches to manual entry and releases the camera by calling onPause directly. It is skipped
     * while the activity is finishing.
     */
    @Override
    public void stopScan() {
        if (isFinishing() ){
            return;
        }
        orderSource=2;
        onPause();
    }

    /**
     * showLayer is recorded so that onResume shows the layer again when the activity returns.
     */
    @Override
    public void showCoverLayer() {
        if (isFinishing() ){
            return;
        }
        showLayer = true;
        coverLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding the layer also resumes scanning through startScan, closes the keyboard and freezes
     * the waybill fragment's input.
     */
    @Override
    public void hideCoverLayer() {
        if (isFinishing() ){
            return;
        }
        showLayer = false;
        coverLayer.setVisibility(View.GONE);
        startScan();
        hideKeyboard();
        if (null != expressWaybillFragment) {
            expressWaybillFragment.freezeInput();
        }
    }

    @Override
    public void setPlatformName(String platformName) {
        platformNameView.setText(platformName);
    }

    /**
     * Returns the waybill presenter of the fragment matching captureType. Any capture type other
     * than 0 or 1 returns null.
     */
    @Override
    public ExpressWaybillContract.Presenter getWaybillPresenter() {
        if (captureType == 0) {
            return expressWaybillFragment.getWaybillPresenter();
        }else if (captureType == 1) {
            return passBackWaybillFragment.getWaybillPresenter();
        }
        return null;
    }

    /** 将受检异常原样抛出，无需声明 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}

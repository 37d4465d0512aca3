/*
 * Checks and requests Android runtime permissions for a BaseActivity and, when one is missing,
 * shows alerts that lead to the permission management screen or end the activity. The judge and
 * request methods get results from DPermissionsManager. They route each denial through
 * applyPermissionDialog to a per-group alert, or report the combined outcome to a
 * PermissionCallback. The three public check methods run their bodies through SafeAspectJ's around
 * advice. Each builds a JoinPoint from a static part made once in the static initializer, wraps
 * its arguments in a matching closure class, and caches its @SafeGuard annotation in a static
 * field on first use.
 */
package com.weldaro.rider.weex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.milavan.sdk.base.utils.CNLog;
import com.milavan.wireless.hybridx.framework.util.PermissionUtil;
import com.selraro.lib.daop.annotation.SafeGuard;
import com.selraro.lib.daop.aspectj.SafeAspectJ;
import com.selraro.lib.dpermissions.DPermissionsManager;
import com.selraro.lib.dpermissions.Permission;
import com.weldaro.phone.android.mobilesdk.common_util.PermissionJumpUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class PermissionCheckerUtil {

    /**
     * Receives the outcome of the judge methods, chosen by whether every counted result came back
     * granted; the alerts' cancel buttons may also call onPermissionGranted.
     */
    public interface PermissionCallback {
        void onPermissionGranted();
        void onPermissionDenied();
    }

    private static Annotation checkPermissionAnnotation;
    private static Annotation checkPermissionGrantedAnnotation;
    private static Annotation checkPermissionGrantedWithFinishAnnotation;
    /**
     * Static parts read by the wrappers on every call, so they must be set before any wrapper
     * runs; the static initializer calls initStaticParts for that, and it does not touch
     * NECESSARY_PERMISSIONS, so the textual order of the two initializers does not matter.
     */
    private static JoinPoint.StaticPart checkPermissionStaticPart;
    private static JoinPoint.StaticPart checkPermissionGrantedStaticPart;
    private static JoinPoint.StaticPart checkPermissionGrantedWithFinishStaticPart;

    static {
        initStaticParts();
    }

    /**
     * Checked in this order by the two-argument judgeNecessaryPermissions and requested together
     * by requestNecessaryPermissions, whose buffer size is this array's length.
     */
    public static final String[] NECESSARY_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    // Join point descriptions for the @SafeGuard methods.
    private static void initStaticParts() {
        // Each static part describes a method execution by name, declaring type, parameter types
        // and names, and return type; the two checkPermissionGranted overloads share a name and
        // differ only in the added boolean parameter.
        Factory factory = new Factory("PermissionCheckerUtil.java", PermissionCheckerUtil.class);
        checkPermissionStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "checkPermission", "com.weldaro.rider.weex.utils.PermissionCheckerUtil",
                        "com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity:java.lang.String",
                        "activity:permission", "", "boolean"), 165);
        checkPermissionGrantedStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "checkPermissionGranted", "com.weldaro.rider.weex.utils.PermissionCheckerUtil",
                        "com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity:java.lang.String",
                        "activity:permission", "", "boolean"), 171);
        checkPermissionGrantedWithFinishStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "checkPermissionGranted", "com.weldaro.rider.weex.utils.PermissionCheckerUtil",
                        "com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity:java.lang.String:boolean",
                        "activity:permission:finishActivity", "", "boolean"), 184);
    }

    /**
     * Requests the permissions and reports only through the callback, after the last result is
     * counted; the return value is always false. Single-element arrays hold the flag and count
     * because the lambda may only capture effectively final locals. Example with three permissions
     * and the second denied: the count goes 1, 2, 3, the second shows its alert, and on the third
     * onPermissionDenied runs.
     */
    public static boolean judgePermissions(BaseActivity activity, String[] permissions, final PermissionCallback callback, boolean finishActivity) {

        final boolean[] isAllGranted = {true};

        final int[] permissionAmount = {0};

        DPermissionsManager mPermissionsManager = new DPermissionsManager(activity);
        mPermissionsManager.requestEach(permissions).subscribe(permission -> {
            // Counting comes first, so a denial that returns early below still advances the count.
            permissionAmount[0]++;
            if (!permission.granted) {
                isAllGranted[0] = false;

                // The alert's cancel only closes it, as the outcome goes to the callback below;
                // with no live activity nothing is shown and the callback is not called.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                applyPermissionDialog(activity, permission.name, finishActivity, false, null);
            }
            // True only once the count reaches the array length, so earlier results never reach
            // the callback.
            if (permissionAmount[0] >= permissions.length && callback != null) {
                if (isAllGranted[0]) {
                    callback.onPermissionGranted();
                } else {
                    callback.onPermissionDenied();
                }
            }
        });

        return false;
    }

    /**
     * Same flow as judgePermissions, but cancelling the alert shows a second alert instead of
     * only closing it.
     */
    public static boolean judgeNecessaryPermissions(BaseActivity activity, String[] permissions, final PermissionCallback callback, boolean finishActivity) {

        final boolean[] isAllGranted = {true};

        final int[] permissionAmount = {0};

        DPermissionsManager mPermissionsManager = new DPermissionsManager(activity);
        mPermissionsManager.requestEach(permissions).subscribe(permission -> {
            permissionAmount[0]++;
            if (!permission.granted) {
                isAllGranted[0] = false;

                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // With applyAgain true the alert's cancel opens applyPerAlertAgain, whose exit
                // button finishes the activity.
                applyPermissionDialog(activity, permission.name, finishActivity, true, callback);
            }
            if (permissionAmount[0] >= permissions.length && callback != null) {
                if (isAllGranted[0]) {
                    callback.onPermissionGranted();
                } else {
                    callback.onPermissionDenied();
                }
            }

            // Logs the count and result only when the early return above is not taken.
            CNLog.d(permissionAmount[0]+"" + "  permission---:" +permission.toString());
        });
        return false;
    }

    /**
     * Checks without requesting: it stops at the first missing entry of NECESSARY_PERMISSIONS,
     * shows that group's alert and returns false, and returns true only if all three are granted.
     * Example: storage granted but fine location missing shows the location alert with no
     * callback, so its cancel only dismisses it.
     */
    public static boolean judgeNecessaryPermissions(BaseActivity activity, boolean finishActivity) {
        DPermissionsManager mPermissionsManager = new DPermissionsManager(activity);
        for (String permission : NECESSARY_PERMISSIONS) {
            if (!mPermissionsManager.isGranted(permission)) {
                // A null or finishing activity returns false without any alert.
                if (activity == null || activity.isFinishing()) {
                    return false;
                }
                applyPermissionDialog(activity, permission, finishActivity, false, null);
                return false;
            }
        }
        return true;
    }

    /**
     * Same check, but the alert's settings button never finishes the activity.
     */
    public static boolean judgeNecessaryPermissions(BaseActivity activity) {
        return judgeNecessaryPermissions(activity, false);
    }

    /**
     * Requests all three necessary permissions as one batch; on any denial only a dialog is shown
     * and the callback is not called.
     */
    public static void requestNecessaryPermissions(BaseActivity activity, final PermissionCallback callback) {
        DPermissionsManager mPermissionsManager = new DPermissionsManager(activity);
        mPermissionsManager.requestEach(NECESSARY_PERMISSIONS)
                .buffer(NECESSARY_PERMISSIONS.length)
                .map(list -> {
                    StringBuilder deniedPermissions = new StringBuilder();
                    boolean shouldShowRationale = false;
                    for (Permission permission : list) {
                        if (!permission.granted) {
                            // A comma goes before every name but the first, since the builder is
                            // empty only before the first append.
                            deniedPermissions.append(TextUtils.isEmpty(deniedPermissions) ? "" : ",");
                            deniedPermissions.append(permission.name);
                        }

                        if (permission.shouldShowRequestPermissionRationale) {
                            shouldShowRationale = true;
                        }
                    }

                    // Combined result: the name lists the denied names joined by commas, granted
                    // is true only when none were denied, and the rationale flag is set if any
                    // result had it.
                    return new Permission(deniedPermissions.toString(), TextUtils.isEmpty(deniedPermissions.toString()), shouldShowRationale);
                })
                .subscribe(permission -> {
                    if (permission.granted) {
                        if (callback != null) {
                            callback.onPermissionGranted();
                        }
                    } else {//未同意
                        StringBuilder names = new StringBuilder();
                        // Turns each denied name into its label, skipping empty labels and labels
                        // already present. READ and WRITE external storage share a label, so both
                        // denied give a message naming it once.
                        for (String deniedName : permission.name.split(",")) {
                            String readable = getPermissionName(deniedName);
                            if (!TextUtils.isEmpty(readable) && names.indexOf(readable) < 0) {
                                names.append(names.length() == 0 ? "" : ",").append(readable);
                            }
                        }
                        // The joined labels fill the message resource's placeholder; this dialog
                        // never finishes the activity.
                        String message = activity.getString(R.string.dwd_permission_dialog_message, names.toString());
                        showPermissionDialog(activity, activity.getString(R.string.dwd_permission_dialog_title), message, false);
                    }

                });
    }

    // Runs the body through SafeAspectJ's around advice for @SafeGuard.
    @SafeGuard
    public static boolean checkPermission(BaseActivity activity, String permission) {
        // Builds the join point from the arguments and packs arguments plus join point into the
        // closure's state. It then lets SafeAspectJ's aroundJoinPoint decide how the closure, and
        // so checkPermissionBody, runs, and turns the boxed result back into a boolean.
        try {
            JoinPoint joinPoint = Factory.makeJP(checkPermissionStaticPart, null, null, activity, permission);
            SafeAspectJ aspect = SafeAspectJ.aspectOf();
            Object[] state = {activity, permission, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new CheckPermissionClosure(state).linkClosureAndJoinPoint(65536);
            // Looked up once by reflection on this exact signature and cached; renaming the method
            // or changing its parameters makes getDeclaredMethod throw NoSuchMethodException,
            // which is rethrown below.
            Annotation annotation = checkPermissionAnnotation;
            if (annotation == null) {
                annotation = PermissionCheckerUtil.class
                        .getDeclaredMethod("checkPermission", BaseActivity.class, String.class)
                        .getAnnotation(SafeGuard.class);
                checkPermissionAnnotation = annotation;
            }
            return Conversions.booleanValue(aspect.aroundJoinPoint(proceedingJoinPoint, (SafeGuard) annotation));
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves unchanged through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Plain grant check with no dialog; the join point argument is not used.
     */
    static final boolean checkPermissionBody(BaseActivity activity, String permission, JoinPoint joinPoint) {
        return new DPermissionsManager(activity).isGranted(permission);
    }

    /**
     * Same wrapper steps as checkPermission, with its own static part, closure and cached
     * annotation.
     */
    @SafeGuard
    public static boolean checkPermissionGranted(BaseActivity activity, String permission) {
        try {
            JoinPoint joinPoint = Factory.makeJP(checkPermissionGrantedStaticPart, null, null, activity, permission);
            SafeAspectJ aspect = SafeAspectJ.aspectOf();
            Object[] state = {activity, permission, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new CheckPermissionGrantedClosure(state).linkClosureAndJoinPoint(65536);
            Annotation annotation = checkPermissionGrantedAnnotation;
            if (annotation == null) {
                annotation = PermissionCheckerUtil.class
                        .getDeclaredMethod("checkPermissionGranted", BaseActivity.class, String.class)
                        .getAnnotation(SafeGuard.class);
                checkPermissionGrantedAnnotation = annotation;
            }
            return Conversions.booleanValue(aspect.aroundJoinPoint(proceedingJoinPoint, (SafeGuard) annotation));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns the grant state, showing a settings dialog first when it is false; a permission
     * getPermissionName does not list puts an empty label into the message.
     */
    static final boolean checkPermissionGrantedBody(BaseActivity activity, String permission, JoinPoint joinPoint) {
        boolean isGranted = false;
        if (!(isGranted = new DPermissionsManager(activity).isGranted(permission))) {
            String message = activity.getString(R.string.dwd_permission_dialog_message, getPermissionName(permission));
            // 默认弹信息提示弹框
            showPermissionDialog(activity, activity.getString(R.string.dwd_permission_dialog_title), message, false);
        }
        return isGranted;
    }

    /**
     * Three-argument variant: finishActivity is boxed for both the join point arguments and the
     * closure state, and the closure unboxes it before calling the body.
     */
    @SafeGuard
    public static boolean checkPermissionGranted(BaseActivity activity, String permission, boolean finishActivity) {
        try {
            JoinPoint joinPoint = Factory.makeJP(checkPermissionGrantedWithFinishStaticPart, null, null,
                    new Object[]{activity, permission, Conversions.booleanObject(finishActivity)});
            SafeAspectJ aspect = SafeAspectJ.aspectOf();
            Object[] state = {activity, permission, Conversions.booleanObject(finishActivity), joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new CheckPermissionGrantedWithFinishClosure(state).linkClosureAndJoinPoint(65536);
            // Cached apart from the two-argument overload because each overload carries its own
            // annotation and this lookup includes the boolean parameter type.
            Annotation annotation = checkPermissionGrantedWithFinishAnnotation;
            if (annotation == null) {
                annotation = PermissionCheckerUtil.class
                        .getDeclaredMethod("checkPermissionGranted", BaseActivity.class, String.class, boolean.class)
                        .getAnnotation(SafeGuard.class);
                checkPermissionGrantedWithFinishAnnotation = annotation;
            }
            return Conversions.booleanValue(aspect.aroundJoinPoint(proceedingJoinPoint, (SafeGuard) annotation));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Same as checkPermissionGrantedBody except that finishActivity is passed on, so the settings
     * button also finishes the activity.
     */
    static final boolean checkPermissionGrantedWithFinishBody(BaseActivity activity, String permission, boolean finishActivity, JoinPoint joinPoint) {

        boolean isGranted = false;
        if (!(isGranted = new DPermissionsManager(activity).isGranted(permission))) {
            String message = activity.getString(R.string.dwd_permission_dialog_message, getPermissionName(permission));
            // 默认弹信息提示弹框
            showPermissionDialog(activity, activity.getString(R.string.dwd_permission_dialog_title), message, finishActivity);
        }
        return isGranted;
    }

    /**
     * Second alert, shown after a cancel when applyAgain is set: the first button opens permission
     * management and finishes the activity if asked, while the exit button always finishes it.
     */
    private static void applyPerAlertAgain(BaseActivity activity, String title, String msg, boolean finishActivity) {

        activity.customAlert(title, msg, v -> {
            PermissionJumpUtil.openPermManageUI(activity, 10000);
            if (finishActivity) {
                activity.finish();
            }
        }, activity.getString(R.string.exit_app), v -> {
            activity.finish();
        }, false);
    }

    /**
     * Location alert: allowing opens permission management and finishes the activity if asked.
     * Cancel dismisses it, then shows the second alert when applyAgain is set, and otherwise calls
     * onPermissionGranted on a non-null callback.
     */
    private static void applyGpsAlert(BaseActivity activity, String title, String cancel, boolean finishActivity, boolean applyAgain, final PermissionCallback callback) {

        activity.customAlert(title, activity.getString(R.string
                .dwd_gps_permission_apply_msg), "允许", v -> {
            PermissionJumpUtil.openPermManageUI(activity, 10000);
            if (finishActivity) {
                activity.finish();
            }
        }, cancel, v -> {
            activity.dismissAlertDialog();
            if (applyAgain) {
                applyPerAlertAgain(activity, activity.getString(R.string.dwd_gps_permission_apply_msg2), "授权定位", finishActivity);
            } else if (callback!=null) {
                callback.onPermissionGranted();
            }
        }, false);
    }

    /**
     * Same flow as applyGpsAlert with the storage message and second-alert text.
     */
    private static void applyStorageAlert(BaseActivity activity, String title, String cancel, boolean finishActivity, boolean applyAgain, final PermissionCallback callback) {

        activity.customAlert(title, activity.getString(R.string
                .dwd_storage_permission_apply_msg), "允许", v -> {
            PermissionJumpUtil.openPermManageUI(activity, 10000);
            if (finishActivity) {
                activity.finish();
            }
        }, cancel, v -> {
            activity.dismissAlertDialog();
            if (applyAgain) {
                applyPerAlertAgain(activity, activity.getString(R.string.dwd_storage_permission_apply_msg2), "允许", finishActivity);
            } else if (callback!=null){
                callback.onPermissionGranted();
            }
        }, false);
    }

    /**
     * Same flow as applyGpsAlert with the phone message and second-alert text.
     */
    private static void applyPhoneAlert(BaseActivity activity, String title, String cancel, boolean finishActivity, boolean applyAgain, final PermissionCallback callback) {
        activity.customAlert(title, activity.getString(R.string
                .dwd_phone_permission_apply_msg), "允许", v -> {
            PermissionJumpUtil.openPermManageUI(activity, 10000);
            if (finishActivity) {
                activity.finish();
            }
        }, cancel, v -> {
            activity.dismissAlertDialog();
            if (applyAgain) {
                applyPerAlertAgain(activity, activity.getString(R.string
                        .dwd_phone_permission_apply_msg2),"允许", finishActivity);
            } else if (callback!=null){
                callback.onPermissionGranted();
            }
        }, false);
    }

    /**
     * Picks the alert by permission group; any permission outside the location, phone and storage
     * pairs, such as CAMERA, gets no alert.
     */
    private static void applyPermissionDialog(BaseActivity activity, String permission, boolean
            finishActivity, boolean applyAgain, final PermissionCallback callback) {
        String title = activity.getString(R.string.dwd_permission_dialog_title);
        String cancel = activity.getString(R.string.cancel);
        switch (permission) {
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
                applyGpsAlert(activity, title, cancel, finishActivity, applyAgain, callback);
                break;
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.READ_PHONE_STATE:
                applyPhoneAlert(activity, title, cancel, finishActivity, applyAgain, callback);
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                applyStorageAlert(activity, title, cancel, finishActivity, applyAgain, callback);
                break;
            default:
                break;
        }
    }

    /**
     * Alert built through DialogUtil with the given name placed in its message; the first button's
     * listener does nothing and the second opens the app's permission settings.
     */
    public static void showRefusePermissionDialog(String permissionName,Activity activity){
        DialogUtil.alertDialog(activity, "提示", "您拒绝了调用"+permissionName+"权限，请前往设置页面打开！", "拒绝", new DialogInterface
                .OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, "前往", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtil.openAppPermissionSetting();
            }
        },false);
    }


    /**
     * Passes one labelled button and no cancel label or listener; the button opens permission
     * management and finishes the activity when finishActivity is true.
     */
    private static void showPermissionDialog(BaseActivity activity, String title, String message, final
    boolean finishActivity) {

        activity.customAlert(title, message, "去设置", v -> {
            PermissionJumpUtil.openPermManageUI(activity, 10000);
            if (finishActivity) {
                activity.finish();
            }
        }, null, null, false);
    }

    /**
     * Maps a permission to a display label, with each listed pair sharing one label; any other
     * name gives an empty string, which callers either drop or insert as is.
     */
    private static String getPermissionName(String name) {
        String permissionName = "";
        switch (name) {
            case Manifest.permission.CAMERA:
                permissionName = "摄像头";
                break;
            case Manifest.permission.CALL_PHONE:
            case Manifest.permission.READ_PHONE_STATE:
                permissionName = "拨打电话";
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
                permissionName = "定位";
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissionName = "文件存储";
                break;
            case Manifest.permission.RECORD_AUDIO:
                permissionName = "麦克风";
                break;
            default:
                break;
        }
        return permissionName;
    }

    /**
     * Does nothing for a null activity; otherwise shows an untitled alert whose settings button
     * opens permission management and whose cancel listener does nothing.
     */
    public static void showLocationPermissionDialog(BaseActivity activity, String message){
        if (activity != null){
            activity.alert("",message, activity.getResources().getString(R.string.dwd_goto_settings),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionJumpUtil.openPermManageUI(activity, 66);
                        }
                    },
                    activity.getResources().getString(R.string.dwd_confirm_cancel),
                    new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no runtime check happens and the original throwable
        // propagates. The method never returns; its RuntimeException return type only lets callers
        // write throw in front of the call.
        throw (T) thrown;
    }

}

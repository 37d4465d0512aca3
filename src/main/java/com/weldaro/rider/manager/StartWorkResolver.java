/*
 * Turns the outcome of a start-work request into UI and state changes for the screen that made it.
 * Both entry methods take a jumpFrom code (one of the five FROM_ constants) and branch on it. On
 * success, the code either returns a refresh result to a heat map caller, sends the rider to the
 * heat map, or marks the rider as working and drives the caller through StartWorkListener
 * callbacks, after which it may chain a warning alert into a deposit prompt. On failure, it posts
 * to the UI thread and maps each server error code to a toast, an alert or a web page. Both
 * methods do nothing when the activity is null or finishing, and the success path also does
 * nothing when the result is null.
 */
package com.weldaro.rider.manager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.map.HeatMapActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.dialog.RecevingQualificationDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.PersonalEvent;
import com.weldaro.rider.model.GotoWorkResult;
import com.weldaro.rider.weex.FlashWeexManager;
import com.litesuits.common.utils.HandlerUtil;

import org.greenrobot.eventbus.EventBus;

public class StartWorkResolver {
    /**
     * Callers pass one of these codes as jumpFrom. They are only compared with ==, so each value
     * must stay distinct.
     */
    public static final int FROM_ORDER_LIST_FRAGMENT = 1;//接单页
    public static final int FROM_PERSONAL_FRAGMENT = 2;//个人中心上班
    public static final int FROM_ORDER_DETAIL_ACTIVITY = 3;
    public static final int FROM_RECOMMEND_ORDER_LIST_ACTIVITY = 4;//推荐接单
    public static final int FROM_HEAT_MAP_ACTIVITY = 5;//热力图回来判断上班状态

    /**
     * Tags the jumpFrom parameters of both methods. As declared, it carries no list of allowed
     * values.
     */
    @interface JumpFrom {
    }

    /**
     * Handles a successful start-work response. obj is passed unchanged to performGrabOrder and
     * performGetWorkingArea, and for the order-list caller its length also decides whether deposit
     * prompts appear.
     */
    public static void onStartWorkSuccess(@JumpFrom final int jumpFrom, final BaseActivity activity, final GotoWorkResult result, StartWorkListener listener, Object... obj) {
        if (result != null && activity != null && !activity.isFinishing()) {
            Log.e("dealStartWork", "onStartWorkSuccess: jumpFrom = " + jumpFrom + "  " + result.toString());
            // Sets RESULT_OK with refresh=true on the passed activity, finishes it and posts
            // REFRESH_RIDER_INFO. The return then skips everything else, including the tracking
            // calls and the preference write at the end.
            if (jumpFrom == FROM_HEAT_MAP_ACTIVITY) {  //FROM_HEAT_MAP_ACTIVITY
                Log.e("dealStartWork", "FROM_HEAT_MAP_ACTIVITY : jumpFrom = " + jumpFrom + "  FROM_HEAT_MAP_ACTIVITY ");
                Intent intent = new Intent();
                intent.putExtra("refresh", true);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                EventBus.getDefault().post(new PersonalEvent(null, EventEnum.REFRESH_RIDER_INFO));
                return;
            }

            // The rider is sent to pick an area instead of being marked working only when
            // hasWorkArea is 0 and radiusRange is set. For example, hasWorkArea 0 with a null
            // radiusRange falls to the working branch.
            if ((result.hasWorkArea == 0) && (null != result.radiusRange)) {
                //去热力图界面
                Log.e("dealStartWork", "去热力图页面 : jumpFrom = " + jumpFrom + "  " + result.toString());
                Intent intent = new Intent(activity, HeatMapActivity.class);
                intent.putExtra("jump_action", 1);
                // The heat map result comes back to this activity's onActivityResult under request
                // code 10010.
                activity.startActivityForResult(intent, 10010);
                // Only the personal-center caller reloads rider info right away. Other callers get
                // no listener call on this branch.
                if (listener != null && jumpFrom == StartWorkResolver.FROM_PERSONAL_FRAGMENT) {
                    listener.performGetRiderInfo();
                }
            } else {
                Log.e("dealStartWork", "currRiderStatus : jumpFrom = " + jumpFrom + "  FROM_HEAT_MAP_ACTIVITY ");
                // Status 5 is written in three places: as a string on the application, as
                // IS_WORKING=true in shared storage, and as the int passed to performRiderStatus.
                // Keep all three in step if the value changes.
                DwdRiderApplication.getInstance().setRiderStatus(String.valueOf(5));
                ShareStoreHelper.putBoolean(activity,"IS_WORKING",true);
                if (listener != null) {
                    listener.performRiderStatus(5);
                    // Only order list, order detail and recommended list callers get
                    // performGrabOrder. Every caller with a listener then gets
                    // performGetWorkingArea with the same obj, after performGrabOrder when both
                    // run.
                    if (jumpFrom == StartWorkResolver.FROM_ORDER_LIST_FRAGMENT || jumpFrom == StartWorkResolver.FROM_ORDER_DETAIL_ACTIVITY || jumpFrom == StartWorkResolver.FROM_RECOMMEND_ORDER_LIST_ACTIVITY) {
                        listener.performGrabOrder(obj);
                    }
                    listener.performGetWorkingArea(obj);
                }
            }

            // Runs after either branch above, so it also runs when the rider was sent to the heat
            // map. Personal center always shows the prompts. Order list shows them unless obj
            // holds exactly seven items: seven arguments give showDeposit false, while zero, six
            // or a null array give true.
            if (jumpFrom == StartWorkResolver.FROM_PERSONAL_FRAGMENT || jumpFrom == StartWorkResolver.FROM_ORDER_LIST_FRAGMENT) {
                boolean showDeposit = jumpFrom != StartWorkResolver.FROM_ORDER_LIST_FRAGMENT;
                if (jumpFrom == StartWorkResolver.FROM_ORDER_LIST_FRAGMENT) {
                    boolean notShowDeposit = obj != null && 7 == obj.length;
                    showDeposit = !notShowDeposit;
                }
                if (showDeposit) {
                    // With a warning message, its single button dismisses the alert and then opens
                    // the deposit prompt if depositRechargeDes is set, so the two dialogs appear
                    // in turn. Without a warning, the deposit prompt shows directly if its text is
                    // set, and nothing shows when both texts are empty.
                    if (!TextUtils.isEmpty(result.postDataReturnMsg)) {
                        activity.customAlert(activity.getString(R.string.dwd_danger_application), result.postDataReturnMsg,
                                activity.getString(R.string.i_know), v -> {
                                    activity.dismissAlertDialog();
                                    if (!TextUtils.isEmpty(result.depositRechargeDes)) {
                                        showDepositDialog(activity, result);
                                    }
                                }, "", null, false);

                    } else if (!TextUtils.isEmpty(result.depositRechargeDes)) {
                        showDepositDialog(activity, result);
                    }
                }
            }

            // These closing steps run for every caller except the heat map one, whichever branch
            // above ran. postParamsEnable is saved under thief_detection_enable, the same key
            // onStartWorkFailed sets to 1 for code 10010.
            LogAgent.UC_FLASH_C04(DwdRiderApplication.getInstance().getRiderId());
            LogAgent.logTrafficStats();
            SceneCareManager.onStartWorkSuccess(activity);
            ShareStoreHelper.putInt(activity,"thief_detection_enable",result.postParamsEnable);
        } else {
            Log.e("dealStartWork", "result is null");
            Log.e("dealStartWork", "直接退出: activity is null = " + (activity == null) + "直接退出: activity.isFinishing() is  " + (activity != null && activity.isFinishing()));
        }
    }

    /**
     * Uses depositRechargeDes as the message. The recharge button opens the deposit page and the
     * cancel button dismisses the alert.
     */
    private static void showDepositDialog(BaseActivity activity, GotoWorkResult result) {
        activity.customAlert(activity.getString(R.string.dwd_deposit_balance_not_enough), result.depositRechargeDes,
                activity.getString(R.string.dwd_go_to_recharge), view -> FlashWeexManager.getInstance().startActivityFromWeex(activity, "account/depositView/DepositView.js"),
                activity.getString(R.string.cancel), v -> activity.dismissAlertDialog(), true);
    }

    /**
     * Handles a failed start-work response. The activity check happens before posting, and all
     * dialog and toast work runs in the block posted through HandlerUtil.runOnUiThread, so it is
     * created on the UI thread whatever thread calls this.
     */
    public static void onStartWorkFailed(@JumpFrom final int jumpFrom, final BaseActivity activity, final StartWorkListener listener, final int errorCode, final String msg) {
        if (activity != null && !activity.isFinishing()) {
            HandlerUtil.runOnUiThread(() -> {
                // Heat map callers handle only four outcomes. Codes such as 9009, 9015 or 10004
                // fall to the short toast here, unlike the branch below.
                if (jumpFrom == FROM_HEAT_MAP_ACTIVITY) {
                    if (errorCode == 9002) {
                        //账号被封
                        DwdRiderApplication.getInstance().setShowCustomerService(1);
                        activity.toast(activity.getString(R.string.dwd_account_banned), Toast.LENGTH_LONG);
                    } else if (errorCode == 10002) {
                        //资质被拒绝
                        new RecevingQualificationDialog(activity).setOwnerActivity(activity);
                    } else if (errorCode == 10003) {
                        //需要上传资质
                        activity.customAlert(activity.getString(R.string.dwd_obtain_qualification_dialog_title), activity.getString(R.string.dwd_obtain_qualification_dialog_message),
                                activity.getString(R.string.dwd_obtain_qualification), v -> {
                                    // String.format fills from with 4,5, giving a query of
                                    // channel=pageRefresh&from=4,5.
                                    FlashWeexManager.getInstance().startActivityFromWeex(activity, String.format("order/SelectRiderTypeView.js?channel=pageRefresh&from=%s", "4,5"));
                                }, activity.getString(R.string.dwd_not_start_work_now), v -> activity.dismissAlertDialog(), true);
                    } else {
                        activity.toast(msg, Toast.LENGTH_SHORT);
                    }
                } else {
                    if (errorCode == 9002) {
                        //账号被封
                        DwdRiderApplication.getInstance().setShowCustomerService(1);
                        // Only the personal-center caller gets a dialog for this code, and other
                        // callers get the long toast. Both paths set the customer service flag to
                        // 1 first.
                        if (jumpFrom == StartWorkResolver.FROM_PERSONAL_FRAGMENT) {
                            CustomDialog.showCustom(activity, activity.getString(R.string.dwd_account_banning), activity.getString(R.string.dwd_account_banning_can_not_work), true, "", activity.getString(R.string.i_know), null, view -> CustomDialog.close(), null, true);
                        } else {
                            activity.toast(activity.getString(R.string.dwd_account_banned), Toast.LENGTH_LONG);
                        }
                    } else if (errorCode == 9009) {
                        //切换城市
                        CustomDialog.showDialog(activity, msg, activity.getString(R.string.dwd_change_city), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (null != listener) {
                                    listener.performChangeCity();
                                }
                            }
                        }, activity.getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CustomDialog.close();
                            }
                        }, 0, 0);
                    } else if (errorCode == 9010 || errorCode == 9001) {
                        // This single-button alert shows msg as its text for both codes.
                        activity.customAlert(msg, activity.getString(R.string.i_know), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.dismissAlertDialog();
                            }
                        }, null, null, false);
                    } else if (errorCode == 9015) {
                        //保证金不够, 充值
                        activity.customAlert(activity.getString(R.string.dwd_balance_is_not_enough), msg, activity.getString(R.string.dwd_go_to_recharge), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.dismissAlertDialog();
                                FlashWeexManager.getInstance().startActivityFromWeex(activity, "account/RechargeMoneyView.js?RECHARGE_FROM_CODE=2");
                            }
                        }, activity.getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.dismissAlertDialog();
                            }
                        }, false);
                    } else if (errorCode == 10002) {
                        //资质被拒绝
                        new RecevingQualificationDialog(activity).setOwnerActivity(activity);
                    } else if (errorCode == 10003) {
                        //需要上传资质
                        activity.customAlert(activity.getString(R.string.dwd_obtain_qualification_dialog_title), activity.getString(R.string.dwd_obtain_qualification_dialog_message),
                                activity.getString(R.string.dwd_obtain_qualification), v -> {
                                    FlashWeexManager.getInstance().startActivityFromWeex(activity, String.format("order/SelectRiderTypeView.js?channel=pageRefresh&from=%s", "4,5"));
                                }, activity.getString(R.string.dwd_not_start_work_now), v -> activity.dismissAlertDialog(), true);
                    } else if (errorCode == 10004) {
                        //需要骑手识别
                        FlashWeexManager.getInstance().startActivityFromWeex(activity, String.format("identification/SmileStartWork.js?jumpFrom=%s", jumpFrom));
                    } else if (errorCode == 10005) {
                        //骑手识别失败
                        activity.customAlert(activity.getString(R.string.dwd_start_work_failed), msg, activity.getString(R.string.i_know), view ->
                                activity.dismissAlertDialog(), null, null, true);
                    } else if (errorCode == 10006) {
                        //防盗检测
                        activity.customAlert(activity.getString(R.string.dwd_report_and_start_work), msg, activity.getString(R.string.dwd_go_to_report), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The report page is opened before the alert is dismissed, and it
                                // carries the caller's jumpFrom in its query.
                                FlashWeexManager.getInstance().startActivityFromWeex(activity, String.format("identification/ReportStartWork.js?jumpFrom=%s", jumpFrom));
                                activity.dismissAlertDialog();
                            }
                        }, activity.getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.dismissAlertDialog();
                            }
                        }, true);
                    } else if (errorCode == 10010) {
                        //防盗检测失败
                        activity.toastCenter(msg);
                        // Sets thief_detection_enable to 1. onStartWorkSuccess overwrites this key
                        // with postParamsEnable on the next success.
                        ShareStoreHelper.putInt(activity, "thief_detection_enable", 1);
                    } else if (errorCode == 10011) {
                        //危险骑手提示
                        activity.customAlert(activity.getString(R.string.dwd_danger_application), msg, activity.getString(R.string.i_know), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.dismissAlertDialog();
                            }
                        }, "", null, true);
                    } else if (errorCode == 10012) {
                        //换设备检测
                        activity.customAlert(activity.getString(R.string.dwd_change_equipment_check), msg, activity.getString(R.string.dwd_start_work), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the same page as the 10004 case with &type=3 appended
                                // after formatting. For example, jumpFrom 2 gives
                                // SmileStartWork.js?jumpFrom=2&type=3.
                                FlashWeexManager.getInstance().startActivityFromWeex(activity, String.format("identification/SmileStartWork.js?jumpFrom=%s", jumpFrom) + "&type=3");
                                activity.dismissAlertDialog();
                            }
                        }, activity.getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.dismissAlertDialog();
                            }
                        }, true);
                    } else if (errorCode == 10014) {
                        //换设备检测失败
                        activity.customAlert(activity.getString(R.string.dwd_report_and_start_work), msg, activity.getString(R.string.dwd_go_to_report), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the same report page as the 10006 case, with &type=3
                                // appended after the formatted jumpFrom.
                                FlashWeexManager.getInstance().startActivityFromWeex(activity, String.format("identification/ReportStartWork.js?jumpFrom=%s", jumpFrom) + "&type=3");
                                activity.dismissAlertDialog();
                            }
                        }, activity.getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.dismissAlertDialog();
                            }
                        }, true);
                    } else if (errorCode == 9022) {
                        activity.customAlert(null, msg, activity.getString(R.string.dwd_go_to_pay), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.dismissAlertDialog();
                            }
                        }, activity.getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.dismissAlertDialog();
                            }
                        }, false);
                    } else {
                        // Any code not matched above shows msg as a centered toast, unlike the
                        // heat map branch, which uses a short toast.
                        activity.toastCenter(msg);
                    }
                }
            });

        }
    }

    /**
     * Implemented by callers. performChangeCity is only called from the failure path and the other
     * four only from the success path, and each is called only when the listener is non-null.
     */
    public interface StartWorkListener {
        void performChangeCity();

        void performRiderStatus(int riderStatus);

        /**
         * Receives the caller's obj varargs unchanged, and performGetWorkingArea does the same.
         */
        void performGrabOrder(Object... obj);

        void performGetWorkingArea(Object... obj);

        void performGetRiderInfo();
    }

}

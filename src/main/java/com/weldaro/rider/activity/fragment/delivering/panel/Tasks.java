/*
 * Loads the rider's resident-store task list over RPC, keeps the whole response, and picks the
 * task with the latest start time as the current task. getData turns that current task into a
 * button-and-tip model for the delivering panel. validateTask separately decides whether a task
 * may proceed to scanning. getCurrent hands out one static instance that callers bind to an
 * Activity before calling loadTasks, because the RPC executor and every error dialog use that
 * Activity. The data flows from loadTasks to onRpcFinish to dealTaskListResult, and the results
 * are read later through getTaskData, getTaskDetail and getData.
 */
package com.weldaro.rider.activity.fragment.delivering.panel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.component.base.Action;
import com.milavan.component.ui.CNDialog;
import com.milavan.component.util.Toolkit;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.AndroidOkHttpClient;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.activity.fragment.delivering.util.JumpUtil;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.CangPeiActionModal;
import com.weldaro.rider.model.TaskData;
import com.weldaro.rider.model.TaskDetail;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.ExpressBffRpcApi;
import com.weldaro.rider.util.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import retrofit2.Call;

public class Tasks {

    //activity
    Activity activity = null;
    /**
     * userAgent
     */
    private AndroidOkHttpClient.UserAgentProvider userAgentProvider = this::getUserAgent;
    //服务器端返回数据
    private TaskData taskData = null;
    //预设的当前任务数据
    private TaskDetail taskDetail = null;

    /**
     * 缓存当前Tasks的实例引用
     */
    static Tasks current = new Tasks();

    /**
     * 用于外部访问
     */
    public static Tasks getCurrent() {

        // Returns the same static object on every call, so task data loaded through it is visible
        // to any caller that uses getCurrent.
        return current;
    }

    /**
     * 构造函数
     */
    public Tasks() {

    }

    /**
     * Returns this so it can be chained, as in getCurrent().bind(activity).loadTasks(...). The
     * last Activity bound replaces any earlier one.
     */
    public Tasks bind(Activity activity) {

        this.activity = activity;

        return this;
    }

    /**
     * The provider field references this method, so the header is rebuilt on each request and
     * picks up the current token, city and network type. The method returns space-separated
     * Key/value pairs.
     */
    private String getUserAgent() {

        String riderName = "";
        // The rider name is URL-encoded so that spaces or non-ASCII characters cannot break the
        // space-separated header. If the name is empty, or encoding fails, RiderName is sent with
        // an empty value.
        if (!TextUtils.isEmpty(DwdRiderApplication.getInstance().getRiderName())) {
            try {
                riderName = URLEncoder.encode(DwdRiderApplication.getInstance().getRiderName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return String.format("SELRARO RiderAPP/%s NetType/%s RiderId/%s Token/%s CityId/%s RiderName/%s cnsid/%s appkey/%s"
                , PhoneUtils.getAppVersion(DwdRiderApplication.getInstance())
                , URLEncoder.encode(NetworkUtils.getCurrentNetworkType(DwdRiderApplication.getInstance()))
                , DwdRiderApplication.getInstance().getRiderId()
                , DwdRiderApplication.getInstance().getToken()
                , DwdRiderApplication.getInstance().getTrueCityId()
                , riderName
                , CNLoginManager.getCnSid()
                , CNSessionManager.getInstance().getAppKey());

    }

    public TaskData getTaskData() {

        return taskData;
    }

    public TaskDetail getTaskDetail() {

        return taskDetail;
    }

    private void dealTaskListResult(TaskData taskData) {

        // Stored before any check, so a null or empty response also replaces the previous data.
        this.taskData = taskData;
        if (taskData != null && taskData.taskList != null && taskData.taskList.size() > 0) {
            // 按开始时间倒序排列，最新的任务在前
            Collections.sort(taskData.taskList, new Comparator<TaskDetail>() {

                @Override
                public int compare(TaskDetail x, TaskDetail y) {
                    // The arguments are swapped to sort in descending order. For example, if x
                    // begins at 08:00 and y at 10:00, left is 10:00 and right is 08:00, so the
                    // comparator returns 1 and x is placed after y.
                    long left = DateUtil.getDateTime(y.contractBeginTime);
                    long right = DateUtil.getDateTime(x.contractBeginTime);
                    if (left > right) {
                        return 1;
                    } else if (left < right) {
                        return -1;
                    }

                    return 0;
                }
            });
            // After sorting, index 0 holds the task with the latest contractBeginTime. An empty or
            // missing list clears the current task instead.
            taskDetail = taskData.taskList.get(0);
        } else {
            taskDetail = null;
        }

    }

    public void loadTasks(final Action<TaskData> callback) {

        RpcExcutor<TaskData> excutor = new RpcExcutor<TaskData>(activity, 0, false) {

            @Override
            public Call excute(Object... args) {

                ExpressBffRpcApi expressBffRpcApi = ApiClient.createExpressAgentApi(ExpressBffRpcApi.class, userAgentProvider);
                // The argument "6" is passed to the list request exactly as written here.
                return expressBffRpcApi.getTaskList("6");
            }

            @Override
            public void onRpcFinish(TaskData result, Object... args) {

                // The task state is updated before the callback runs, so a callback can already
                // read the new values through getTaskDetail or getData.
                dealTaskListResult(result);
                if (callback != null) {
                    callback.onAction(result);
                }
            }

            @Override
            public void onRpcException(int resultCode, final String msg, String data, Object... args) {

                // Result code 20000 opens a dialog whose confirm button goes to the deposit page.
                // Code 20006 opens a dialog with only an acknowledge button. Code 2 is silent. Any
                // other code shows the server message as a toast.
                if (20000 == resultCode) {
                    CNDialog.show(activity
                            , "请先充值保证金"
                            , msg
                            , "去充值", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    JumpUtil.nativeGoToDeposit();
                                }
                            }
                            , "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                } else if (20006 == resultCode) {
                    CNDialog.show(activity
                            , "请先报名"
                            , msg
                            , "我知道了"
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                } else if (2 != resultCode) {
                    Toolkit.toast(msg);
                }
            }

        };

        // Loading runs without a progress dialog or a network error view, so it does not block the
        // panel. Errors surface only through onRpcException.
        excutor.setShowProgressDialog(false);
        excutor.setShowNetworkErrorView(false);
        excutor.start();
    }

    public CangPeiActionModal getData() {

        CangPeiActionModal modal = new CangPeiActionModal();

        // This stays 0 when there is no current task, the end time is empty, or the end time does
        // not match yyyy-MM-dd HH:mm:ss. In that case the check below falls into the sign-out
        // branch.
        long timeInMillis9 = 0;
        if (taskDetail != null && !TextUtils.isEmpty(taskDetail.contractEndTime)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateFrom = null;
            try {
                dateFrom = simpleDateFormat.parse(taskDetail.contractEndTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (dateFrom != null) {
                timeInMillis9 = dateFrom.getTime();
            }
        }
        //判断是否是未签到
        modal.taskDetail = taskDetail;
        // A task without a name is treated the same as having no task, and the panel offers to
        // sign up instead.
        if (taskDetail != null && !TextUtils.isEmpty(taskDetail.taskName)) {
            // Check-in takes priority over the time comparison. A task that still needs check-in
            // shows the check-in button even if its contract has already ended.
            if (taskDetail.needCheckIn) {
                modal.buttonText = "签到";
                modal.imageType = 1;
                modal.buttonType = 5;
                modal.subTips = taskDetail.contractDate;
                modal.tips = taskDetail.taskName + "站点驻店任务";
            } else {
                // Compares the contract end time with the current time. If the end time is 18:00
                // and it is now 17:00, the difference is positive and scanning to pick up parcels
                // is offered. From 18:00 onward, sign-out is offered.
                if (timeInMillis9 - System.currentTimeMillis() > 0) {
                    modal.buttonText = "扫码领件";
                    modal.imageType = 1;
                    modal.buttonType = 3;
                    modal.subTips = taskDetail.contractDate;
                    modal.tips = taskDetail.taskName + "站点驻店任务";

                } else {
                    modal.buttonText = "签退";
                    modal.imageType = 1;
                    modal.buttonType = 6;
                    modal.subTips = taskDetail.contractDate;
                    modal.tips = taskDetail.taskName + "站点驻店任务";
                }
            }
        } else {
            modal.buttonText = "报名驻店任务";
            modal.tips = "请先报名驻店任务哦";
            modal.imageType = 3;
            modal.buttonType = 4;
        }

        return modal;
    }

    /**
     * Returns false only for a task whose contractMode is 1 and that still needs check-in; every
     * other task returns true. The task must not be null, because its fields are read without a
     * check.
     */
    public static boolean validateTask(final Activity activity, final TaskDetail task) {

        if (1 == task.contractMode) {
            if (task.needCheckIn) {
                CNDialog.show(activity
                        , "请先签到"
                        , "该驻店任务暂未签到，请签到后再进行扫码取件"
                        , "去签到"
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(activity, WebviewActivity_.class);
                                // Added because the Intent is started from the Activity passed in
                                // by the caller.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("WEBVIEW_TITLENAME_URL", "签到");
                                // The riderPermanentSignUrl template from UrlShared is filled with
                                // the task's transporterId to build the check-in page address.
                                intent.putExtra("WEBVIEW_URL", String.format(UrlShared.getString(activity, "riderPermanentSignUrl"), task.transporterId));
                                activity.startActivity(intent);
                            }
                        }
                        , "取消"
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                // Returns false right away while the dialog stays open, so the caller stops before
                // scanning whatever the rider then chooses.
                return false;
            }
        }

        return true;
    }

}

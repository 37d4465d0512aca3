/*
 * Decides whether a rider may open scan-to-pick and, if so, sends them there. jump checks four
 * things in order: the rider status, then the service or formal flag, then the bound site type
 * (null or CONTRACT), and otherwise falls back to the server check in checkBeforeScan. Each
 * earlier branch returns, so only one path runs per call. Every path that passes ends in
 * scanSopCheck. That method asks the SOP remind API and then shows an exam dialog, opens a forced
 * image notice, or hands siteId, platformId and transportId to JumpUtil.toScanPick. All steps read
 * shared state from DwdRiderApplication, UserInfoManager, Tasks and ShareStoreHelper rather than
 * from parameters.
 */
package com.weldaro.rider.activity.fragment.delivering.panel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.activity.fragment.delivering.util.JumpUtil;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.dialog.ImageDialog_;
import com.weldaro.rider.manager.UserInfoManager;
import com.weldaro.rider.model.CheckBeforeScanResult;
import com.weldaro.rider.model.ForceReadNotify;
import com.weldaro.rider.model.QueryBindSiteTypeResult;
import com.weldaro.rider.model.SopCheckResult;
import com.weldaro.rider.model.TaskData;
import com.weldaro.rider.model.TaskDetail;
import com.weldaro.rider.weex.FlashWeexManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 闪跑 扫码取件前置判断
 */
public class ScanOrder {

    //******************************************************************************************************************
    //         Title: 扫码取件前置判断
    //******************************************************************************************************************

    public static void jump(final Activity activity) {

        //******************************************************************************************************************
        //         Title: 如果是被封禁的骑手拦截下来
        //******************************************************************************************************************

        if ("99".equals(DwdRiderApplication.getInstance().getRiderStatus())) {
            // The click handler is empty, so the button triggers nothing beyond what CNDialog
            // itself does.
            CNDialog.show(activity, "账户已被禁用", "你的账户已被禁用，无法扫码取", "我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            // Returning here keeps a status of "99" from reaching any later check or request.
            return;
        }

        //******************************************************************************************************************
        //         Title: 如果是仓配的骑手，需要先选择仓配类型
        //******************************************************************************************************************

        if (UserInfoManager.getInstance().isServiceOrFormal()) {
            // 如果是仓配骑手，需要选择仓配骑手类型
            if (UserInfoManager.getInstance().isCheckRiderSuitableForCangpei()) {
                // 无需再选择仓配类型
                scanSopCheck(activity, "", "");
            } else {
                // 跳转仓配骑手选择类型页面
                FlashWeexManager.getInstance().startActivityFromWeex(activity, "order/SelectRiderTypeView.js");
            }
            // Service or formal riders never reach the contract or temporary-worker branches.
            // Either the type is already suitable and the SOP check runs with empty platform and
            // transporter ids, or a Weex page opens to choose the type and this call ends.
            return;
        }

        //******************************************************************************************************************
        //         Title: 合同制，直接扫码
        //******************************************************************************************************************

        QueryBindSiteTypeResult queryBindSiteTypeResult = UserInfoManager.getInstance().getQueryBindSiteTypeResult();
        // A missing bind-site result is handled like a contract site, so riders whose type was
        // never loaded take the task-based path instead of the server check in checkBeforeScan.
        if (queryBindSiteTypeResult == null || "CONTRACT".equals(queryBindSiteTypeResult.type)) {

            //******************************************************************************************************************
            //         Title: 买保险提示
            //******************************************************************************************************************

            float insurance = ShareStoreHelper.getFloat(activity, "INSURANCE_FEE");
            // The flag key ends with the rider id, so each rider on the device keeps a separate
            // flag. The tip needs the flag set to true and a stored INSURANCE_FEE above zero.
            if (ShareStoreHelper.getBoolean(activity, "BUY_INSURANCE_TIPS_" + DwdRiderApplication.getInstance().getRiderId(), false) && insurance > 0) {
                // The fee value is passed into the tips string resource as its format argument.
                CustomDialog.showLinkMessageDialog(activity,
                        activity.getString(R.string.dwd_purchase_insurance),
                        activity.getString(R.string.dwd_buy_insurance_tips, insurance),
                        true,
                        activity.getString(R.string.dwd_confirm),
                        view -> {
                            CustomDialog.close();
                            // Clearing the flag on confirm means the tip appears at most once per
                            // rider, until something sets the flag back to true.
                            ShareStoreHelper.putBoolean(activity, "BUY_INSURANCE_TIPS_" + DwdRiderApplication.getInstance().getRiderId(), false);
                        }, null, null, true);
                // While the tip is shown this call never goes on to scanning; the rider has to
                // start the flow again after confirming.
                return;
            }

            //******************************************************************************************************************
            //         Title: 判断待报名
            //******************************************************************************************************************

            TaskData taskdata = Tasks.getCurrent().getTaskData();
            // Both values come from the current Tasks instance. The task list decides whether the
            // rider has signed up, and the detail supplies the platform and transporter ids passed
            // on.
            TaskDetail taskDetail = Tasks.getCurrent().getTaskDetail();
            // 如果没有活动数据或者活动为空，直接拦截
            if (taskdata == null || taskdata.taskList == null || taskdata.taskList.size() <= 0) {
                CNDialog.show(activity, "请先报名", "尚未报名快递商家驻店任务，请先联系AM报名驻店", "我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                // An empty or missing task list stops the flow before any network request is made.
                return;
            }

            // 只有任务有效时才继续检测SOP
            if (null != taskDetail && !TextUtils.isEmpty(taskDetail.platformName) && Tasks.validateTask(activity, taskDetail)) {
                // If the detail is null, has an empty platformName, or fails Tasks.validateTask,
                // no SOP check runs.
                scanSopCheck(activity, taskDetail.platformId, taskDetail.transporterId);
            }
            // Contract riders always return here, so checkBeforeScan below is reached only by
            // riders whose bind type is neither null nor CONTRACT.
            return;
        }


        //******************************************************************************************************************
        //         Title: 临时工，调用接口检测是否可以扫码取件
        //******************************************************************************************************************

        checkBeforeScan(activity);
    }
    //******************************************************************************************************************
    //         Tiltle: 临时工检测是否可以扫码取件
    //******************************************************************************************************************

    public static void checkBeforeScan(final Activity activity) {
        // Result JSON is mapped into CheckBeforeScanResult by the executor created with that
        // class.
        MtopRpcExcutor<CheckBeforeScanResult> request = new MtopRpcExcutor<CheckBeforeScanResult>(activity,CheckBeforeScanResult.class) {
            @Override
            public CNMtopRequest excute(Object... obj) {
                CNMtopRequest mtopRequest = new CNMtopRequest();
                mtopRequest.setApiName("mtop.milavan.dwd.tirith.rider.society.checkBeforeScanOrder");
                mtopRequest.setVersion("1.0");
                // The request carries an empty params map, so no rider fields are sent from here.
                mtopRequest.dataParams = new HashMap<>();
                return mtopRequest;
            }



            @Override
            public void onRpcFinish(CheckBeforeScanResult result, Object... obj) {
                // A null result, or a refusal with a null or empty reason list, shows nothing and
                // the tap ends silently.
                if (result != null) {
                    if (result.allowScanOrder) {

                        //******************************************************************************************************************
                        //         Tiltle: result.allowScanOrder==true 可以继续扫码，冗余传一个platFormId，
                        //                  表示现在是所有任务可以扫码取件
                        //******************************************************************************************************************


                        scanSopCheck(activity, "1", "1");
                    } else {

                        //******************************************************************************************************************
                        //         Tiltle: result.allowScanOrder==false
                        //******************************************************************************************************************


                        if (result.blockReasonList != null && result.blockReasonList.size() != 0) {
                            // Only the first block reason is examined, and only DEPOSIT and
                            // WORKSITE get a dialog. Any other type, or a null entry, ends the
                            // flow without feedback; the server's toastMsg becomes the dialog
                            // text.
                            CheckBeforeScanResult.Reason reason = result.blockReasonList.get(0);
                            if (reason != null && "DEPOSIT".equals(reason.type)) {

                                //******************************************************************************************************************
                                //         Tiltle: 原因：没有交保证金
                                //******************************************************************************************************************

                                CNDialog.show(activity, "请先充值保证金", reason.toastMsg, "去充值", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirm opens the deposit flow; the cancel handler below
                                        // is empty.
                                        JumpUtil.nativeGoToDeposit();
                                    }
                                }, "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                            } else if (reason != null && "WORKSITE".equals(reason.type)) {

                                //******************************************************************************************************************
                                //         Tiltle: 原因：没有加入站点
                                //******************************************************************************************************************

                                CNDialog.show(activity, "未加入站点", reason.toastMsg, "去申请", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The captured activity is reused here to start the site
                                        // application flow.
                                        JumpUtil.applyJoinSite(activity);
                                    }
                                }, "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                            }
                        }
                    }
                }
            }
        };

        // A progress dialog is shown for this check, unlike the SOP lookup, which turns it off.
        request.setShowProgressDialog(true);
        // start takes no arguments here because excute reads nothing from obj.
        request.start();
    }

    /**
     * platformId and transportId are not sent in the SOP request. They travel through start only
     * so they can be forwarded to JumpUtil.toScanPick.
     */
    public static void scanSopCheck(Activity activity, String platformId, String transportId) {

        //******************************************************************************************************************
        //         Tiltle: 检测SOP
        //******************************************************************************************************************

        String siteId = DwdRiderApplication.getInstance().getSiteId();
        // siteId is read once, before the request runs, so the value forwarded is the one current
        // when the check began.
        MtopRpcExcutor<SopCheckResult> finish = new MtopRpcExcutor<SopCheckResult>(activity, SopCheckResult.class) {
            @Override
            public CNMtopRequest excute(Object... obj) {
                CNMtopRequest mtopRequest = new CNMtopRequest();
                mtopRequest.setApiName("mtop.cn.cop.delivery.sop.findRemind");
                mtopRequest.setVersion("1.0");
                Map<String, String> params = new HashMap<>();
                params.put("cityId", DwdRiderApplication.getInstance().getCityId());
                params.put("riderId", DwdRiderApplication.getInstance().getRiderId());
                // sopType, sopOrderFlowStage and channelId are fixed for every call; only cityId
                // and riderId change per rider.
                params.put("sopType", "4");
                params.put("sopOrderFlowStage", "7");
                params.put("channelId", "161");
                mtopRequest.dataParams = params;
                return mtopRequest;
            }

            @Override
            public void onRpcFinish(final SopCheckResult data, Object... args) {
                // Results are checked in priority order. A non-empty exam description wins over a
                // strong popup picture, and only when neither is present does the rider reach
                // toScanPick. A null result also falls through to scanning.
                if (data != null && data.exam != null && !TextUtils.isEmpty(data.exam.desc)) {

                    //******************************************************************************************************************
                    //         Tiltle: 被SOP拦截，返回异常ng答题情况
                    //******************************************************************************************************************

                    CNDialog.show(activity, "", data.exam.desc, "去答题", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            //******************************************************************************************************************
                            //         Tiltle: 组装SOP拦截答题界面的参数
                            //******************************************************************************************************************


                            Intent intent = new Intent(activity, WebviewActivity_.class);
                            // The exam's forwardUrl is the page handed to WebviewActivity_,
                            // together with a routerType of 4 and a fixed title.
                            intent.putExtra("url", data.exam.forwardUrl);
                            intent.putExtra("routerType", 4);
                            intent.putExtra("WEBVIEW_TITLENAME_URL", "SOP答题");
                            activity.startActivity(intent);
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                } else if (data != null && data.strongPopup != null && !TextUtils.isEmpty(data.strongPopup.picture)) {

                    //******************************************************************************************************************
                    //         Tiltle: 前门通知拦截到，强制驻店弹窗
                    //******************************************************************************************************************

                    Intent intent = new Intent(activity, ImageDialog_.class);
                    // The popup picture and forward link are copied into a ForceReadNotify so they
                    // can travel as one object.
                    ForceReadNotify forceReadNotify = new ForceReadNotify();
                    forceReadNotify.imageUrl = data.strongPopup.picture;
                    forceReadNotify.url = data.strongPopup.forwardUrl;
                    // The notice is serialised to a JSON string so it fits in a single String
                    // extra under force_read_notify.
                    String intentStr = JsonUtils.toJSONString(forceReadNotify);
                    intent.putExtra("force_read_notify", intentStr);
                    intent.putExtra("transparent_bg", true);
                    // readTime is narrowed with an int cast, so the extra is always an int
                    // whatever the field's type.
                    intent.putExtra("readTime", (int) data.strongPopup.readTime);
                    activity.startActivity(intent);
                } else {

                    //******************************************************************************************************************
                    //         Tiltle: 哪个都没拦截到，直接跳转扫码取
                    //******************************************************************************************************************


                    JumpUtil.toScanPick(activity, (String) args[0], (String) args[1], (String) args[2]);
                }
            }

            // A failed SOP request does not block the rider. The exception path forwards the same
            // three start arguments to toScanPick, as in the case where nothing intercepts.
            @Override
            public void onRpcException(int errorCode, String errorDesc, String originErrorDesc, Object... obj) {

                //******************************************************************************************************************
                //         Tiltle: 检测SOP的接口，挂了，直接跳转扫码取
                //******************************************************************************************************************

                JumpUtil.toScanPick(activity, (String) obj[0], (String) obj[1], (String) obj[2]);
            }
        };
        // No progress dialog is shown for the SOP lookup.
        finish.setShowProgressDialog(false);
        // The order siteId, platformId, transportId must match the index reads of args and obj in
        // both callbacks.
        finish.start(siteId, platformId, transportId);
    }
}

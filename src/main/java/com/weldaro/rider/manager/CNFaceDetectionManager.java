/*
 * Drives face verification for two scenes, clock-in and real-person spot checks, and keeps the
 * current scene and spot-check details in singleton fields between calls. Clock-in opens the SDK
 * face flow directly and posts a pass or fail status to a Weex channel. A spot check first submits
 * a self-check record with type 1, and the face flow starts only when that request succeeds. The
 * SDK's success or failure callback then submits the result with type 0, and server error codes
 * decide whether to show an alert, retry, go home or toast. Each verification's duration is
 * reported once.
 */
package com.weldaro.rider.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.wireless.cnmtop.CNMtopNetwork;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.milavan.wireless.cnmtop.ICNMtopResultListener;
import com.milavan.wireless.divine.sdk.tool.SlsStatTool;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.selraro.lib.daop.util.PermissionUtils;
import com.selraro.lib.lifecycle.manager.ActivityStack;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NotifyDataManager;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.route.FlashRouter;
import com.weldaro.rider.weex.utils.WeexHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class CNFaceDetectionManager {
    private static final CNFaceDetectionManager instance = new CNFaceDetectionManager();
    /**
     * The context from the latest spot check. Callbacks cast it to BaseActivity for toasts and
     * alerts, so it must be one.
     */
    private Context mActivity;
    private int type;
    private String mForwardUrl;
    /**
     * Sent with every self-check submit and in the banner-refresh event. Spot-check results rely
     * on it still holding the value stored by spotCheckFaceVerify.
     */
    private String mCheckId;
    private String mDeadline;
    /**
     * The scene of the latest faceVerify call, which the SDK result callbacks branch on. While it
     * is null, results take the spot-check branch.
     */
    private CNFaceVerifyScene cnFaceVerifyScene;
    //埋点用
    private long startTime = 0;
    //接收人脸识别结果的weex频道名
    private String weexChannelName;
    // Set by the generated CNFaceDetectionManager_MembersInjector.
    BaseActivity baseActivity;

    private CNFaceDetectionManager() {
    }

    public static CNFaceDetectionManager getInstance() {
        return instance;
    }

    /**
     * Records the start time for faceHit and the scene before opening the SDK face page, so the
     * result callbacks know which path to take.
     */
    private void faceVerify(CNFaceVerifyScene scenceId) {
        startTime = System.currentTimeMillis();
        cnFaceVerifyScene = scenceId;
        CNLoginManager.navFaceVerify(DwdRiderApplication.getInstance());
    }

    /**
     * 上班人脸识别
     */
    public void cometoWorkFaceVerify(String channelName) {
        // A null or empty name keeps the previously set channel.
        setWeexChannelName(channelName);
        faceVerify(CNFaceVerifyScene.ComeToWork);
    }

    /**
     * 真人抽检人脸识别
     */
    public void spotCheckFaceVerify(Context mActivity, String forwardUrl, String checkId, String deadline) {
        // Without a check id, nothing is stored or submitted.
        if (TextUtils.isEmpty(checkId)) {
            return;
        }
        this.mActivity = mActivity;
        this.mForwardUrl = forwardUrl;
        this.mCheckId = checkId;
        this.mDeadline = deadline;
        type = 1;
        // The type-1 record goes first. Face verification opens only from that request's success
        // callback.
        submitSelfCheck(1, "", 1);
    }

    /**
     * 人脸识别成功
     */
    public void CNFaceVerifySuccess() {
        if (cnFaceVerifyScene == CNFaceVerifyScene.ComeToWork) {
            DWDFaceVerifyFeedback(true);
        } else {
            type = 0;
            // In the spot-check scene, a pass is submitted with status 1 and type 0. If that
            // request succeeds, the server's text is shown and the banner refreshes.
            submitSelfCheck(1, "", 0);
            faceHit(true);
        }
    }

    public void CNFaceVerifyFailed() {
        //此处需要两个场景区分
        if (cnFaceVerifyScene == CNFaceVerifyScene.ComeToWork) {
            DWDFaceVerifyFeedback(false);
        } else {
            type = 0;
            // A failure is submitted with status 2 and type 0, so the server decides the follow-up
            // through its error codes.
            submitSelfCheck(2, "", 0);
            faceHit(false);
        }
    }

    public void setWeexChannelName(String name) {
        if (!TextUtils.isEmpty(name)) {
            this.weexChannelName = name;
        }
    }

    /**
     * Falls back to an empty string, so postMessage never receives a null channel.
     */
    private String getWeexChannelName() {

        if (!TextUtils.isEmpty(weexChannelName)) {
            return weexChannelName;
        } else {
            return "";
        }
    }


    /**
     * 上班人脸识别结果回调weex
     */

    private void DWDFaceVerifyFeedback(boolean isPass) {
        HashMap<String, Object> params = new HashMap<>();
        String channelName = getWeexChannelName();
        params.put("cnFaceAuthStatus", isPass ? 1 : 2);
        // The same channel name is both the target and part of the feedback payload. The status is
        // 1 on pass and 2 on fail.
        NotifyDataManager.getInstance().postMessage(channelName, WeexHelper.createWeexFeedback(channelName, true, params));
        faceHit(isPass);

    }

    private void faceHit(boolean isPass) {
        try {
            // A startTime above zero means a verification is pending. Resetting it to 0 afterwards
            // keeps a repeated result from being reported twice. For example, a start at 1000 and
            // an end at 4500 report "3500" ms.
            if (startTime > 0) {
                String result = isPass ? "1" : "2";
                HashMap<String, Object> ext = new HashMap<>();
                ext.put("time", String.valueOf(System.currentTimeMillis() - startTime));
                ext.put("status", result);
                HunterTrack.getInstance().hit("VERIFY_PAGE_TIME", null, ext);
                SlsStatTool.reportSls("", "event_face_recognition", isPass, "", "", null);
                startTime = 0;
            }
        } catch (Exception e) {

        }

    }

    /**
     * The type parameter, not the field, decides the path in onSuccess: 1 opens face verification,
     * and any other value finishes the check.
     */
    private void submitSelfCheck(int cnFaceAuthStatus, String selfPortrait, final int type) {
        CNMtopRequest request = new CNMtopRequest();
        Map<String, String> params = new HashMap<>();
        params.put("cityId", DwdRiderApplication.getInstance().getCityId());
        params.put("riderId", DwdRiderApplication.getInstance().getRiderId());
        params.put("checkId", mCheckId);
        params.put("cnFaceAuthStatus", String.valueOf(cnFaceAuthStatus));
        params.put("selfPortrait", selfPortrait);
        params.put("type", String.valueOf(type));

        request.setApiName("mtop.cn.ccp.spotcheck.record.submitSelfCheck");
        request.setVersion("1.0");
        request.setMethod(MethodEnum.POST);
        request.dataParams = params;

        CNMtopNetwork.getInstance().startRequest(request, new ICNMtopResultListener() {
            @Override
            public void onSuccess(MtopResponse response) {
                CNLog.d("submitSelfCheck", response.getDataJsonObject().toString());
                if (1 == type) {
                    faceVerify(CNFaceVerifyScene.RealPersonSpotCheck);
                } else {
                    try {
                        // getString throws JSONException when successText is missing, which skips
                        // the toast, the launcher clear and the banner refresh.
                        String successText = response.getDataJsonObject().getString("successText");
                        ((BaseActivity) mActivity).toastWithImage(successText, 0);
                        // Clears the launcher activity and posts a banner refresh for this check id.
                        FlashRouter.clearLauncherActivityActivity();
                        EventBus.getDefault().post(new OrderListEvent(mCheckId, EventEnum.REFRESH_CHECK_BANNER));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }

            @Override
            public void onFail(MtopResponse response) {
                CNLog.e("submitSelfCheck", response.getRetCode() + " " + response.getRetMsg());
                String errorCode = response.getRetCode();
                String errorMsg = response.getRetMsg();
                if ("CCP000003".equals(errorCode)) {
                    ((BaseActivity) mActivity).customAlert(errorMsg, "返回", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Takes the first alive activity as the one showing the dialog, so at
                            // least one activity must be alive.
                            Activity activity = ActivityStack.getInstance().getAllAliveActivities().get(0);
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).dismissAlertDialog();
                            }

                        }
                    }, "上传自拍照", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Activity activity = ActivityStack.getInstance().getAllAliveActivities().get(0);
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).dismissAlertDialog();
                            }
                            HxRouterSdk.getInstance().openPage(mForwardUrl, null);

                        }
                    }, false);
                } else if ("CCP000004".equals(errorCode)) {
                    ((BaseActivity) mActivity).customAlert(errorMsg, "返回", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<Activity> activityList = ActivityStack.getInstance().getAllAliveActivities();
                            Activity activity = activityList.get(0);
                            // A permission activity in front is finished, so the dialog is
                            // dismissed on the activity beneath it. An activity that is not a
                            // BaseActivity is finished instead.
                            if (activity instanceof PermissionUtils.PermissionActivity) {
                                if (activityList.size() > 1) {
                                    activity.finish();
                                    activity = activityList.get(1);
                                }
                            }
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).dismissAlertDialog();
                            } else {
                                activity.finish();
                            }

                        }
                    }, "重新认证", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Activity activity = ActivityStack.getInstance().getAllAliveActivities().get(0);
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).dismissAlertDialog();
                            }
                            // Retry reopens face verification directly, without a new type-1
                            // submit.
                            faceVerify(CNFaceVerifyScene.RealPersonSpotCheck);

                        }
                    }, false);
                } else if ("CCP000007".equals(errorCode)) {
                    ((BaseActivity) mActivity).customAlert(errorMsg, "我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<Activity> activityList = ActivityStack.getInstance().getAllAliveActivities();
                            Activity activity = activityList.get(0);
                            if (activity instanceof PermissionUtils.PermissionActivity) {
                                if (activityList.size() > 1) {
                                    activity.finish();
                                    activity = activityList.get(1);
                                }
                            }
                            if (activity instanceof BaseActivity) {
                                ((BaseActivity) activity).dismissAlertDialog();
                            } else {
                                activity.finish();
                            }

                        }
                    }, null, null, false);
                } else if ("CCP000013".equals(errorCode)) {
                    // This code sends the rider to the launcher.
                    gotoHomeFaceDetection();
                } else if (!TextUtils.isEmpty(errorMsg)) {
                    // Any other failure shows the server message as a toast, and only if the
                    // message is non-empty.
                    HxUiComponentSdk.getInstance().toast(errorMsg);
                }
            }
        });
    }

    private void gotoHomeFaceDetection() {
        List<Activity> activities = ActivityStack.getInstance().getAllAliveActivities();
        // Returns quietly when no activity is alive.
        if (activities == null || activities.size() == 0) {
            return;
        }
        Activity activity = activities.get(0);
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, LauncherActivity_.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These extras tell the launcher to refresh detection and select tab index 0.
        intent.putExtra("refreshDetection", true);
        intent.putExtra("change_tabbar_index", 0);
        activity.startActivity(intent);
    }

    /**
     * The scene decides how an SDK result is reported: to Weex for ComeToWork, and as a self-check
     * submit otherwise.
     */
    private enum CNFaceVerifyScene {
        ComeToWork, RealPersonSpotCheck
    }
}

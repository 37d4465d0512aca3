/*
 * Singleton that links the rider account to a CNLoginManager company identity and to related push
 * bindings. requestDwdCNEmployee asks the rider backend for an employee id for the current CN
 * account id, and switchCompany then passes that id to CNLoginManager. Outcomes are reported
 * through DWDCNEmployeeCallBack with codes 2001 to 2004, depending on which step fails.
 * retrySwitchCompany wraps this flow with one retry and event logging. The healthy-code methods
 * store a date-and-rider stamp in ShareStoreHelper, so callers can limit the permission request to
 * once per rider per day.
 */
package com.weldaro.rider.manager;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.callback.AlipayAuthorizeCallBack;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.middleware.dorado.CNDoradoManager;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.cdss.CDSSContext;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.DwdCNEmployee;
import com.weldaro.rider.rpc.RpcExcutor;
import com.taobao.accs.ACCSClient;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

import retrofit2.Call;

public class MilavanSdkManager {

    private static final MilavanSdkManager instance = new MilavanSdkManager();
    private static final String TAG = "MilavanSdkManager";
    /**
     * Holds the request in flight so that releaseRpcExcutor can release it. The refused, finished
     * and failed paths all clear this field.
     */
    private RpcExcutor<DwdCNEmployee> rpcExcutor;

    private MilavanSdkManager() {
    }

    public static MilavanSdkManager getInstance() {
        return instance;
    }

    /**
     * 切换菜鸟userID
     */
    public void requestDwdCNEmployee(final Context context, final DWDCNEmployeeCallBack callBack) {
        // Only job types 2 and 3 proceed. Any other type releases a pending request and fails with
        // 2004 without calling the backend.
        if (DwdRiderApplication.getInstance().getRiderJobType() != 2 && DwdRiderApplication.getInstance().getRiderJobType() != 3) {
            releaseRpcExcutor();
            callBack.fail(2004, "jobType 不是2或者3");
            return;
        }
        // The CN account id is read once, before the request, and sent to the backend together
        // with the application's city id and rider id.
        final String cnId = String.valueOf(CNLoginManager.getCnAccountId());
        (rpcExcutor = new RpcExcutor<DwdCNEmployee>(context) {
            @Override
            public Call excute(Object... args) {
                return rpcApi.getRiderEmployeeId(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), cnId);
            }
        }).setShowProgressDialog(false);
        rpcExcutor.start(new ApiListener<DwdCNEmployee>() {
            @Override
            public void onRpcFinish(DwdCNEmployee response, Object... args) {
                // The executor is released before the response is handled, so the field is already
                // null when switchCompany runs. A null or empty employeeId fails with 2001, and a
                // backend exception fails with 2002.
                releaseRpcExcutor();
                String employeeId = response.employeeId;
                if (employeeId != null && !employeeId.isEmpty()) {
                    switchCompany(context.getApplicationContext(), employeeId, callBack);
                } else {
                    callBack.fail(2001, "菜鸟小哥接口请求成功但是获取没获取到employeeId");
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg,
                                       String detail, Object... args) {
                releaseRpcExcutor();
                callBack.fail(2002, "菜鸟小哥接口请求失败");
            }
        }, new Object[0]);
    }

    private void releaseRpcExcutor() {
        if (rpcExcutor != null) {
            rpcExcutor.release();
            rpcExcutor = null;
        }
    }


    /**
     * 切换菜鸟账号
     * 切换身份，根据 employeeId（菜鸟的骑手id） 切换身份
     */
    private void switchCompany(Context context, final String employeeid, final DWDCNEmployeeCallBack callBack) {
        // Long.valueOf throws NumberFormatException if employeeid is not numeric. CNLoginManager
        // failures are passed on as 2003 with the SDK's own message.
        CNLoginManager.switchCompany(context, Long.valueOf(employeeid), new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo data) {
                callBack.success(employeeid);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                callBack.fail(2003, msg);
            }
        });
    }

    public interface DWDCNEmployeeCallBack {
        void success(String employeeid);

        void fail(int errinfo, String msg);
    }

    /**
     * Shared by every retrySwitchCompany chain. It is reset to 0 when a switch succeeds or when
     * the single retry is used up.
     */
    private int retryCount;

    /**
     * 切换账户
     */
    public void retrySwitchCompany(final Context context) {
        MilavanSdkManager.getInstance().requestDwdCNEmployee(context, new DWDCNEmployeeCallBack() {
            @Override
            public void success(String employeeid) {
                retryCount = 0;
                String cnId = String.valueOf(CNLoginManager.getCnAccountId());
                // Marks this CN account as switched in ShareStoreHelper, using the account id
                // string itself as the key.
                ShareStoreHelper.putBoolean(context, cnId, true);
                JSONObject object = new JSONObject();
                object.put("cnId", cnId);
                object.put("employeeid", employeeid);
                LogAgent.logEvent(DwdRiderApplication.getInstance(), "SETTING_EMPLOYEE_ID", object.toJSONString());
            }

            @Override
            public void fail(int errcode, String msg) {
                // Code 2004 (wrong job type) is never retried. For other failures, the first one
                // sees count 0, starts one new attempt and sets the count to 1. If that attempt
                // fails too, the count is 1, so it is reset to 0 and no further attempt is made.
                // Every failure is still logged below.
                if (errcode != 2004) {
                    if (retryCount < 1) {
                        retrySwitchCompany(context);
                        retryCount++;
                    } else {
                        retryCount = 0;
                    }
                }
                String cnId = String.valueOf(CNLoginManager.getCnAccountId());
                JSONObject object = new JSONObject();
                object.put("cnId", cnId);
                object.put("errorCode", errcode);
                object.put("msg", msg);
                LogAgent.logEvent(DwdRiderApplication.getInstance(), "SETTING_EMPLOYEE_ID", object.toJSONString());
            }
        });
    }

    public static final String MAIL_NOT_GOT_TYPE = "CNCPrintMailNoGotTypeDirect";
    public static final String MAIL_CP_CODE_STO = "STO";
    public static final String USER_CP_CODE = "Z_DWD";

    /**
     * 绑定菜鸟账号到 ACCS
     */
    public void bindUser() {
        // Binds the same CN account id to CNDoradoManager and then ACCSClient. Any exception is
        // only logged, so a failure in the first call skips the second.
        try{
            String cnId = String.valueOf(CNLoginManager.getCnAccountId());
            CNDoradoManager.bindUser(cnId);
            ACCSClient.getAccsClient().bindUser(cnId);
        }catch (Exception e){
            TBSdkLog.d(TAG,"bindUser exception");
        }
    }

    /**
     * 取消绑定
     */
    public void unbindUser() {
        // Unbinding takes no id. As with bindUser, an exception in CDSSContext skips the
        // ACCSClient unbind and is only logged.
        try{
            CDSSContext.unbindUser();
            ACCSClient.getAccsClient().unbindUser();
        }catch (Exception e){
            TBSdkLog.d(TAG,"bindUser exception");
        }
    }


    private String HEALTHY_CODE_REQUEST_DATE_KEY = "healthyCodeRequestDateKey";

    /**
     * The stored text has the form yyyy-MM-dd&&riderId:<id>. This returns true when nothing is
     * stored, when the text lacks today's date, or when it does not end with this rider's id. For
     * example, a stamp saved today by rider 7 still makes rider 8 need a request.
     */
    public boolean needHealthyCodeRequest() {
        long time = System.currentTimeMillis();
        String date = new SimpleDateFormat("yyyy-MM-dd").format(time);
        String riderId = "riderId:" + DwdRiderApplication.getInstance().getRiderId();
        String localHealthyCodeRequestDate = ShareStoreHelper.getString(DwdRiderApplication.getInstance(), HEALTHY_CODE_REQUEST_DATE_KEY);
        return null == localHealthyCodeRequestDate
                || !localHealthyCodeRequestDate.contains(date)
                || !localHealthyCodeRequestDate.endsWith("&&" + riderId);
    }

    /**
     * Writes the stamp that needHealthyCodeRequest reads. It overwrites any earlier stamp, so only
     * the last rider and day are remembered.
     */
    public void setHealthyCodeRequestDate() {
        long time = System.currentTimeMillis();
        String date = new SimpleDateFormat("yyyy-MM-dd").format(time) + "&&" + "riderId:" + DwdRiderApplication.getInstance().getRiderId();
        ShareStoreHelper.putString(DwdRiderApplication.getInstance(), HEALTHY_CODE_REQUEST_DATE_KEY, date);
    }

    /**
     * 请求健康码
     */
    public void healthyCodeRequest(final Activity activity) {
        CNLoginManager.requestHealthyCodePermission(activity, true, new AlipayAuthorizeCallBack() {
            @Override
            public void onResult(boolean success, int loginCode, String errorMsg) {
                // The stamp is written for every result, successful or not, so a failed attempt
                // still counts as today's request in needHealthyCodeRequest.
                MilavanSdkManager.getInstance().setHealthyCodeRequestDate();
                TBSdkLog.d("LauncherActivity", "requestHealthyCodePermission success:" + String.valueOf(success));

                if (!success){

                    Map<String,Object> map = new HashMap<>();
                    map.put("successed", String.valueOf(success));
                    map.put("errorCode",String.valueOf(loginCode));
                    map.put("errorMsg",errorMsg);

                    LogAgent.logCommonLog("CNLoginManager_request_healthy_code",map);

                    TBSdkLog.d("LauncherActivity", "requestHealthyCodePermission error code is:" + String.valueOf(loginCode));
                    TBSdkLog.d("LauncherActivity", "requestHealthyCodePermission error msg is:" + errorMsg);
                    // 仅对这两个错误码重新发起授权
                    if (loginCode == 186016 || loginCode == 186020){
                        healthyCodeRequest(activity);
                    }
                }
            }
        });
    }
}

/*
 * Keeps the signed-in rider's session state in one process-wide instance: login result, loading
 * result, rider profile, a set of permission tag ids and the last bound-site query result. On
 * construction it restores login, loading and profile from JSON strings in shared storage, and the
 * profile is keyed by the login's rider id. Each update method sets its field and writes it back
 * as JSON. Login and profile updates also ask the config service to refresh. Remote loads run
 * through RPC executors whose callbacks end in updateRiderInfo, which caches the profile and then
 * runs the permission check.
 */
package com.weldaro.rider.manager;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.base.Action;
import com.milavan.component.bean.ResponseDo;
import com.milavan.component.util.Toolkit;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.sdk.service.ServiceContainer;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.containerservice.DwdConfigService;
import com.weldaro.rider.model.LoadingResult;
import com.weldaro.rider.model.LoginResult;
import com.weldaro.rider.model.QueryBindSiteTypeResult;
import com.weldaro.rider.model.RiderInfo;
import com.weldaro.rider.rpc.RpcExcutor;

import java.util.HashMap;
import java.util.HashSet;

import retrofit2.Call;

public final class UserInfoManager {

    public static final String TAG = "UserInfoManager";
    /**
     * Built eagerly on first use of the class, so init reads shared storage at that moment; a
     * failure there is only logged and leaves the fields unset.
     */
    private static UserInfoManager instance = new UserInfoManager();

    RiderInfo riderInfo = null;
    LoginResult loginResult = null;
    LoadingResult loadingResult = null;
    /**
     * Tag ids filled by loadPermissions; while empty, every isZhanzhang call that gets past the
     * profile check sends another request.
     */
    HashSet<String> permCache = new HashSet<>();
    QueryBindSiteTypeResult queryBindSiteTypeResult = null;

    /**
     * Tag id whose presence in permCache makes isZhanzhang true.
     */
    public static final String ZHANZHANG_PER = "110422";

    private UserInfoManager() {
        init();
    }

    public static UserInfoManager getInstance() {
        return instance;
    }

    /**
     * Login must be restored before the profile, because the profile key needs its riderId; the
     * catch keeps a malformed cached string from breaking construction, and fields parsed before
     * the failure keep their values.
     */
    private void init() {
        try {
            loadLogiRFromCache();
            loadLoadingFromCache();
            if (loginResult != null) {
                // Builds the key suffix from the id, e.g. riderId 123 reads "raw_user_info_123".
                loadRiderFromCache(loginResult.riderId + "");
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }


    public LoginResult getLoginResult() {
        return loginResult;
    }

    public LoadingResult getLoadingResult() {
        return loadingResult;
    }

    /**
     * Gives riderInfo.siteCityId, or null when no profile is held or the value is empty.
     */
    public String getSiteId() {
        if (riderInfo != null && !android.text.TextUtils.isEmpty(riderInfo.siteCityId)) {
            return riderInfo.siteCityId;
        }
        return null;
    }

    private void loadLogiRFromCache() {
        String raw = ShareStoreHelper.getString(DwdRiderApplication.getInstance().getApplicationContext(),
                "raw_login_result");
        if (!TextUtils.isEmpty(raw)) {
            loginResult = JSON.parseObject(raw, LoginResult.class);
            // Drops any held profile so init reloads it under this login's riderId.
            riderInfo = null;
        } else {
            loginResult = null;
        }
    }

    private void loadLoadingFromCache() {
        String raw = ShareStoreHelper.getString(DwdRiderApplication.getInstance().getApplicationContext(),
                "raw_loading_result");
        if (!TextUtils.isEmpty(raw)) {
            loadingResult = JSON.parseObject(raw, LoadingResult.class);
            riderInfo = null;
        } else {
            loadingResult = null;
        }
    }

    private void loadRiderFromCache(String riderId) {
        String raw = ShareStoreHelper.getString(DwdRiderApplication.getInstance().getApplicationContext(),
                "raw_user_info_" + riderId);
        if (!TextUtils.isEmpty(raw)) {
            riderInfo = JSON.parseObject(raw, RiderInfo.class);
        } else {
            riderInfo = null;
        }
    }

    /**
     * Asks the registered config service to refresh from the application; skipped when the service
     * or its context is absent.
     */
    private void _update() {
        DwdConfigService configService = (DwdConfigService) ServiceContainer.getInstance()
                .getService("ConfigService");
        if (configService != null && configService.context != null) {
            configService.updateDwdInfo(DwdRiderApplication.getInstance());
        }
    }

    public void updateLoadingResult(LoadingResult loadingResult) {
        this.loadingResult = loadingResult;
        // A null result is stored as null rather than JSON.
        ShareStoreHelper.putString(DwdRiderApplication.getInstance().getApplicationContext(), "raw_loading_result",
                loadingResult == null ? null : JSON.toJSONString(loadingResult));
    }

    public void updateLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
        // A new login swaps in that rider's cached profile; a null login leaves riderInfo as it
        // was.
        if (loginResult != null) {
            loadRiderFromCache(this.loginResult.riderId + "");
        }
        _update();
        ShareStoreHelper.putString(DwdRiderApplication.getInstance().getApplicationContext(), "raw_login_result",
                loginResult == null ? null : JSON.toJSONString(loginResult));
    }

    public void updateRiderInfo(RiderInfo riderInfo) {
        this.riderInfo = riderInfo;
        _update();
        // The key uses the current login's riderId; with no login the key has no id suffix.
        ShareStoreHelper.putString(DwdRiderApplication.getInstance().getApplicationContext(),
                "raw_user_info_" + (loginResult == null ? "" : loginResult.riderId + ""),
                riderInfo == null ? null : JSON.toJSONString(riderInfo));
        // 前置加载zhanzhang权限
        isZhanzhang();
    }

    // returns the cached info; when missing, starts an async load
    public RiderInfo getRiderInfo() {
        // When empty, the caller gets null this time, and each such call starts another request
        // until one completes.
        if (null == riderInfo) {
            loadUserInfoRemote();
        }
        return riderInfo;
    }

    public RiderInfo getCanNullRiderInfo() {
        return riderInfo;
    }

    public void loadUserInfoRemote() {
        new RpcExcutor<RiderInfo>(DwdRiderApplication.getInstance().getApplicationContext()) {

            @Override
            public Call excute(Object... params) {
                // Uses the application's city and rider ids, not the stored login result.
                return rpcApi.getRiderInfo(DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId());
            }

            @Override
            public void onRpcException(int resultCode, String msg, String original, Object... extra) {
            }
            @Override
            public void onRpcFinish(RiderInfo result, Object... extra) {
                // Goes through updateRiderInfo, so the result is cached, persisted and followed by
                // the permission check.
                updateRiderInfo(result);
            }
        }.start();
    }

    /**
     * The profile role is checked first; otherwise the tag set decides. The fetch reports through
     * a listener, so this call reads the set as it stands, which is false while it is empty.
     */
    public boolean isZhanzhang() {
        if (isPaiZhanzhang()) {
            return true;
        }
        if (permCache.size() <= 0) {
            loadPermissions();
        }
        return permCache.contains(ZHANZHANG_PER);
    }
    
    public boolean isPaiZhanzhang() {
        // Either dutyType 2 or zhanzhangRole 1 qualifies; with no profile the answer is false.
        return riderInfo != null && (riderInfo.dutyType == 2 || riderInfo.zhanzhangRole == 1);
    }

    /**
     * Stricter than isPaiZhanzhang: dutyType 1 with zhanzhangRole 1 passes there but fails here.
     */
    public boolean isRealPaiZhanzhang() {
        return riderInfo != null && riderInfo.dutyType == 2;
    }


    private void loadPermissions() {
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        builder.setApi("mtop.com.dianwoba.taglib.RiderTagProvider.getRiderActiveTagId").setVersion("1.0");
        CNMtopNetwork cnMtopNetwork = new CNMtopNetwork();
        cnMtopNetwork.requestData(builder.build(), ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {
            @Override
            public void onSuccess(ResponseDo responseDo) {
                if (responseDo != null && responseDo.data != null && responseDo.data.containsKey("result")) {
                    // Old tags are replaced only when the response carries a "result" key, so an
                    // incomplete response keeps the previous set.
                    permCache.clear();
                    JSONArray results = responseDo.data.getJSONArray("result");
                    if (results != null) {
                        int length = results.size();
                        for (int i = 0; i < length; i++) {
                            permCache.add(results.getString(i));
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorType) {
                // Failure is only tracked; the set stays as it was, so an empty set is fetched
                // again on the next check.
                HunterTrack.getInstance().hitS("taking-load-count-fail", "", null);
            }
        });
    }

    
    /**
     * True only when the application's job type is 2 or 3.
     */
    public boolean isServiceOrFormal(){
        int riderJobType=DwdRiderApplication.getInstance().getRiderJobType();
        return (riderJobType==2 || riderJobType==3);
    }

    // 包括查看是否绑过站
    public void loadBindSite(final Action<QueryBindSiteTypeResult> callback) {
        MtopRpcExcutor<QueryBindSiteTypeResult> queryBindSiteTypeResultMtopRpcExcutor
                = new MtopRpcExcutor<QueryBindSiteTypeResult>(DwdApplication.getInstance().getApplicationContext(), QueryBindSiteTypeResult.class) {
                @Override
                public com.milavan.wireless.cnmtop.CNMtopRequest excute(Object... params) {
                    com.milavan.wireless.cnmtop.CNMtopRequest request = new com.milavan.wireless.cnmtop.CNMtopRequest();
                    request.setApiName("mtop.milavan.dwd.tirith.rider.society.queryBindSiteType");
                    request.setVersion("1.0");
                    // The request is sent with an empty parameter map.
                    request.dataParams = new HashMap<>();
                    return request;
                }

                @Override
                public void onRpcFinish(QueryBindSiteTypeResult results, Object... extra) {
                    // A null result keeps the previous value, so the callback gets the last
                    // successful result, or null if there was none.
                    if (results != null) {
                        queryBindSiteTypeResult = results;
                    }
                    if (callback != null) {
                        callback.onAction(queryBindSiteTypeResult);
                    }
                }
        };
        queryBindSiteTypeResultMtopRpcExcutor.setShowProgressDialog(false);
        queryBindSiteTypeResultMtopRpcExcutor.start();
    }

    public QueryBindSiteTypeResult getQueryBindSiteTypeResult() {
        return queryBindSiteTypeResult;
    }
    
    /**
     * Set only by doRiderInfoResult, so they keep their defaults (false and 0) until loadRiderInfo
     * succeeds.
     */
    private boolean checkRiderSuitableForCangpei;
    private int currRiderStatus;


    /**
     * Spreads the profile into application state and shared storage before caching it;
     * updateRiderInfo comes last, so its persistence and permission check see the new profile. A
     * null result changes nothing.
     */
    private void doRiderInfoResult(RiderInfo result, Object... extra) {
        if (result == null) {
            return;
        }
        DwdRiderApplication.getInstance().setRiderName(result.riderName);
        DwdRiderApplication.getInstance().setSiteId(result.siteId);

        //isNewComer 新手标示
        ShareStoreHelper.putInt(DwdRiderApplication.getInstance(), "IS_NEW_COMER", result.isNewComer);
        ShareStoreHelper.putInt(DwdRiderApplication.getInstance(), "rider_verify_status", result.authenticationStatus);

        //收否满足仓配标示
        checkRiderSuitableForCangpei = result.checkRiderSuitableForCangpei;
        //骑手状态
        currRiderStatus = result.riderStatus;

        updateRiderInfo(result);
    }


    public void loadRiderInfo(final String cityId, final String riderId) {
        RpcExcutor<RiderInfo> excutor = new RpcExcutor<RiderInfo>(DwdRiderApplication.getInstance()) {

            @Override
            public Call excute(Object... param) {
                return rpcApi.getRiderInfo(cityId, riderId);
            }

            @Override
            public void onRpcFinish(RiderInfo result, Object... extra) {
                doRiderInfoResult(result, extra);
            }

            @Override
            public void onRpcException(int resultCode, String msg, String original, Object... extra) {
                // Result code 2 shows no toast; every other code shows the message.
                if (resultCode != 2){
                    Toolkit.toast(msg);
                }
            }
        };
        // Runs without a progress dialog or network error view.
        excutor.setShowProgressDialog(false);
        excutor.setShowNetworkErrorView(false);
        excutor.start();
    }

    public boolean isCheckRiderSuitableForCangpei() {
        return checkRiderSuitableForCangpei;
    }

    public int getCurrRiderStatus() {
        return currRiderStatus;
    }

}

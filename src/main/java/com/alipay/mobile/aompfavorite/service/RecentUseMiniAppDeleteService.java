/*
 * Deletes one recently used mini app and reports the outcome over the bridge. onHandleRequest
 * checks the appId in request.param and asks AppManageService to delete that recent entry, with
 * request.extention as the version. It then records the change through RecentUseMiniAppStateUtils
 * and builds a FavoriteResponse. onFavoriteResponseCallback turns that response into a bridge
 * result or a bridge error.
 */
package com.alipay.mobile.aompfavorite.service;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aompfavorite.common.FavoriteRequest;
import com.alipay.mobile.aompfavorite.common.FavoriteResponse;
import com.alipay.mobile.aompfavorite.common.IFavoritePluginTaskCallback;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * 删除最近使用的小程序服务实现
 * 
 */
public class RecentUseMiniAppDeleteService extends AbsFavoriteLockedService implements
        IFavoritePluginTaskCallback<String, Boolean>, IFavoriteSubService<String, Boolean> {

    /**
     * One instance is created eagerly, and the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static RecentUseMiniAppDeleteService sInstance = new RecentUseMiniAppDeleteService();

    private RecentUseMiniAppDeleteService() {
    }

    public static RecentUseMiniAppDeleteService getInstance() {
        return sInstance;
    }

    @Override
    public void onFavoriteResponseCallback(FavoriteRequest<String> favRequest,
            FavoriteResponse<Boolean> rsp) {
        // On success the bridge gets only a fixed success flag; on failure it gets the code and
        // message set in onHandleRequest: 2 for an empty appId, 40 for an exception.
        if (rsp.success) {
            JSONObject result = new JSONObject();
            result.put("success", true);
            favRequest.bridgeContext.sendBridgeResult(result);
        } else {
            favRequest.bridgeContext.sendError(rsp.resultIntCode, rsp.resultMsg);
        }
    }

    @Override
    public FavoriteResponse<Boolean> onHandleRequest(FavoriteRequest<String> request) {
        FavoriteResponse.Builder builder = FavoriteResponse.getBuilder();
        try {
            // A null or empty appId returns code 2 before any service lookup, so nothing is
            // deleted.
            if (request.param == null || request.param.length() == 0) {
                H5Log.e("RecentUseMiniAppDeleteService", "delete appId is invalid!");
                return builder.setSuccess(false).setResultCode("2").setResultIntCode(2)
                        .setResultMsg("接口参数无效").setResultData(false).create();
            }
            AppManageService appManageService = (AppManageService) H5Utils
                    .findServiceByInterface(AppManageService.class.getName());
            // The same extention value goes to the app manager and to the state record as nbsv, so
            // both see one version.
            String nbsv = request.extention;
            appManageService.deleteRecentApp(request.param, nbsv);
            // 1 marks a delete action
            RecentUseMiniAppStateUtils.changeState(1,
                    request.param, "", nbsv, null);
            return builder.setSuccess(true).setResultCode("0").setResultIntCode(0)
                    .setResultMsg("删除最近使用的小程序成功").setResultData(true).create();
        } catch (Exception e) {
            // An exception from the lookup, the deletion or the state change ends here and falls
            // through to the code 40 failure; if it came from changeState, the deletion has
            // already happened.
            H5Log.e("RecentUseMiniAppDeleteService", e.toString());
        }
        return builder.setSuccess(false).setResultCode("40").setResultIntCode(40)
                .setResultMsg("删除最近使用的小程序失败").setResultData(false).create();
    }

}

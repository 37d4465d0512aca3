/*
 * Answers whether one mini app is already in the user's favorites. onHandleRequest checks userId
 * and the appId carried as param, then delegates to the static querySingle, which can also be
 * called directly. querySingle holds the read side of sLock while it either forwards to
 * FavoriteRpc.query or checks the locally cached entry, so it does not run while the write side is
 * held. onFavoriteResponseCallback maps the response to a bridge result with a hasKeep flag, or to
 * a bridge error.
 */
package com.alipay.mobile.aompfavorite.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aompfavorite.base.cache.FavoriteCacheManager;
import com.alipay.mobile.aompfavorite.base.rpc.FavoriteRpc;
import com.alipay.mobile.aompfavorite.common.FavoriteConfig;
import com.alipay.mobile.aompfavorite.common.FavoriteRequest;
import com.alipay.mobile.aompfavorite.common.FavoriteResponse;
import com.alipay.mobile.aompfavorite.common.IFavoritePluginTaskCallback;
import com.alipay.mobile.aompfavorite.model.FavoriteModel;
import com.alipay.mobile.nebula.util.H5Log;

/**
 * 查询单个小程序是否已收藏
 */
public class FavoriteQuerySingleService extends AbsFavoriteLockedService implements IFavoritePluginTaskCallback<String, Boolean>, IFavoriteSubService<String, Boolean> {

    private static FavoriteQuerySingleService sInstance = new FavoriteQuerySingleService();

    private FavoriteQuerySingleService() {
    }

    public static FavoriteQuerySingleService getInstance() {
        return sInstance;
    }

    /**
     * Returns code 2 for an empty userId or appId, the RPC response or a cache answer with code 0
     * otherwise, and code 3 "unknown error" when the lookup throws. userId is only checked for
     * emptiness; the lookup itself uses appId alone.
     */
    public static FavoriteResponse<Boolean> querySingle(String userId, String appId) {
        String resultCode;
        int resultIntCode;
        String resultMsg;
        boolean resultData;
        FavoriteResponse.Builder builder = FavoriteResponse.getBuilder();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(appId)) {
            H5Log.w("FavoriteQuerySingleService", "uerId or appId isEmpty!");
            resultCode = "2";
            resultIntCode = 2;
            resultMsg = "接口参数无效";
            resultData = false;
            builder.setSuccess(false)
                    .setResultCode(resultCode).setResultIntCode(resultIntCode)
                    .setResultMsg(resultMsg)
                    .setResultData(resultData);
            return builder.create();
        }

        try {
            // The lock is taken inside the try, and the finally releases it on every exit,
            // including the two returns inside.
            sLock.readLock().lock();

            // The choice to ask the server is made per appId. The RPC response is returned as is,
            // with its own codes and message.
            if (FavoriteConfig.getInstance().shouldUseRpc(appId)) {
                return FavoriteRpc.query(appId);
            } else {
                FavoriteModel favoriteModel = FavoriteCacheManager.getInstance().getFavorite(appId, "a1");
                resultCode = "0";
                resultIntCode = 0;
                resultMsg = "查询是否收藏成功";
                // hasKeep is whatever FavoriteModel.isValid reports for the cached entry; success
                // stays true either way.
                resultData = FavoriteModel.isValid(favoriteModel);

                builder.setSuccess(true)
                        .setResultCode(resultCode).setResultIntCode(resultIntCode)
                        .setResultMsg(resultMsg)
                        .setResultData(resultData);
                return builder.create();
            }
        } catch (Exception e) {
            e.printStackTrace();
            H5Log.e("FavoriteQuerySingleService", e.toString());
        } finally {
            sLock.readLock().unlock();
        }

        // Reached only when the try block threw.
        resultCode = "3";
        resultIntCode = 3;
        resultMsg = "unknown error";
        resultData = false;
        builder.setSuccess(false)
                .setResultCode(resultCode).setResultIntCode(resultIntCode)
                .setResultMsg(resultMsg)
                .setResultData(resultData);
        return builder.create();
    }

    @Override
    public void onFavoriteResponseCallback(FavoriteRequest<String> request, FavoriteResponse<Boolean> response) {
        if (response.success) {
            JSONObject result = new JSONObject();
            result.put("success", true);
            result.put("resultCode", response.resultIntCode);
            result.put("resultMsg", response.resultMsg);
            // A null resultData is sent as false, so hasKeep is always a boolean.
            result.put("hasKeep", response.resultData == null ? false : response.resultData);
            request.bridgeContext.sendBridgeResult(result);
        } else {
            request.bridgeContext.sendError(response.resultIntCode, response.resultMsg);
        }
    }

    @Override
    public FavoriteResponse<Boolean> onHandleRequest(FavoriteRequest<String> request) {
        String resultCode;
        int resultIntCode;
        String resultMsg;
        boolean resultData;
        FavoriteResponse.Builder builder = FavoriteResponse.getBuilder();
        // Both checks give the same code 2 answer. Here param is the appId string itself.
        if (TextUtils.isEmpty(request.userId)) {
            H5Log.w(getClass().getName(), "userId is empty!");

            resultCode = "2";
            resultIntCode = 2;
            resultMsg = "接口参数无效";
            resultData = false;
            builder.setSuccess(false)
                    .setResultCode(resultCode).setResultIntCode(resultIntCode)
                    .setResultMsg(resultMsg)
                    .setResultData(resultData);
            return builder.create();
        }

        if (TextUtils.isEmpty(request.param)) {
            H5Log.w(getClass().getName(), "param is invalid!");

            resultCode = "2";
            resultIntCode = 2;
            resultMsg = "接口参数无效";
            resultData = false;
            builder.setSuccess(false)
                    .setResultCode(resultCode).setResultIntCode(resultIntCode)
                    .setResultMsg(resultMsg)
                    .setResultData(resultData);
            return builder.create();
        }

        // No lock is taken here; querySingle takes the read lock itself.
        return querySingle(request.userId, request.param);
    }
}

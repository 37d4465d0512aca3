/*
 * Lists the user's favorite mini apps, read from the server by FavoriteRpc.queryAll when
 * TinyAppConfig enables RPC, otherwise from FavoriteCacheManager. onHandleRequest takes the read
 * side of the inherited sLock, whose write side the add and cancelTop services take.
 * onFavoriteResponseCallback converts the returned FavoriteModel list into JSON for the bridge.
 */
package com.alipay.mobile.aompfavorite.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aompfavorite.base.cache.FavoriteCacheManager;
import com.alipay.mobile.aompfavorite.base.rpc.FavoriteRpc;
import com.alipay.mobile.aompfavorite.common.FavoriteRequest;
import com.alipay.mobile.aompfavorite.common.FavoriteResponse;
import com.alipay.mobile.aompfavorite.common.IFavoritePluginTaskCallback;
import com.alipay.mobile.aompfavorite.model.FavoriteModel;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.config.TinyAppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 查询所有收藏小程序Service服务类
 *
 */
public class FavoriteQueryAllService extends AbsFavoriteLockedService implements IFavoritePluginTaskCallback<Void, List<FavoriteModel>>,
        IFavoriteSubService<Void, List<FavoriteModel>> {

    private static FavoriteQueryAllService sInstance = new FavoriteQueryAllService();

    private FavoriteQueryAllService() {

    }

    public static FavoriteQueryAllService getInstance() {
        return sInstance;
    }

    /**
     * 收到回调之后的逻辑
     */
    @Override
    public void onFavoriteResponseCallback(FavoriteRequest<Void> request, FavoriteResponse<List<FavoriteModel>> response) {
        // Each model maps to appId, name, iconUrl, top and extInfo keys, and the list goes out as
        // keepMiniAppInfoResultList, with hasKeep true on every success, even with no favorites.
        if (response.success) {
            JSONObject data2JS = new JSONObject();
            data2JS.put("success", true);
            data2JS.put("resultCode", response.resultIntCode);
            data2JS.put("resultMsg", response.resultMsg);
            data2JS.put("hasKeep", true);
            JSONArray array = new JSONArray();
            // A null resultData still produces a success reply, with an empty array.
            if (response.resultData != null) {
                for (FavoriteModel favoriteModel : response.resultData) {
                    JSONObject jsonModel = new JSONObject();
                    jsonModel.put("appId", favoriteModel.appId);
                    jsonModel.put("name", favoriteModel.appName);
                    jsonModel.put("iconUrl", favoriteModel.thumbUrl);
                    jsonModel.put("top", favoriteModel.isTop);
                    jsonModel.put("extInfo", favoriteModel.ext);
                    array.add(jsonModel);
                }
                // With isKeepReverse true in the event params, the array is reversed in place, so
                // cached order A, B, C reaches the page as C, B, A; without the key it defaults to
                // false and the order is kept.
                if (H5Utils.getBoolean(request.event.getParam(), "isKeepReverse", false)) {
                    Collections.reverse(array);
                }
            }
            data2JS.put("keepMiniAppInfoResultList", array);
            request.bridgeContext.sendBridgeResult(data2JS);
        } else {
            request.bridgeContext.sendError(response.resultIntCode, response.resultMsg);
        }
    }

    /**
     * 请求处理的主入口，最终构造出来的对象存放到response对象中
     */
    @Override
    public FavoriteResponse<List<FavoriteModel>> onHandleRequest(FavoriteRequest<Void> request) {
        FavoriteResponse.Builder builder = FavoriteResponse.getBuilder();

        // Only userId is validated here; this failure carries an empty list rather than null as
        // its resultData.
        if (TextUtils.isEmpty(request.userId)) {
            H5Log.w(getClass().getName(), "userId is empty!");
            return builder.setSuccess(false)
                    .setResultCode("2")
                    .setResultIntCode(2)
                    .setResultMsg("\u63a5\u53e3\u53c2\u6570\u65e0\u6548").setResultData(new ArrayList<FavoriteModel>()).create();
        }

        try {
            sLock.readLock().lock();
            // RPC mode returns the server response unchanged, so the list, codes and messages all
            // come from FavoriteRpc.
            if (TinyAppConfig.getInstance().getFavoriteUseRpc()) {
                return FavoriteRpc.queryAll();
            } else {
                // Local mode reports success with code 0 whatever getAllFavorites returns,
                // including null or an empty list.
                List<FavoriteModel> all = FavoriteCacheManager.getInstance().getAllFavorites("a1");
                return builder.setSuccess(true).setResultCode("0")
                        .setResultIntCode(0)
                        .setResultMsg("\u67e5\u8be2\u6536\u85cf\u5c0f\u7a0b\u5e8f\u6210\u529f").setResultData(all).create();
            }
        } catch (Exception e) {
            // Any exception gives code 3 and an empty list, which the callback turns into a bridge
            // error.
            e.printStackTrace();
            H5Log.e(this.getClass().getName(), e.toString());
            return builder.setSuccess(false).setResultCode("3")
                    .setResultIntCode(3).setResultMsg("unknown error")
                    .setResultData(new ArrayList<FavoriteModel>()).create();
        } finally {
            sLock.readLock().unlock();
        }
    }
}

/*
 * Sends a cancelTop request for favorited mini apps through FavoriteRpc. onHandleRequest validates
 * the request and takes the inherited write lock; only when TinyAppConfig enables RPC does it
 * upload pending invalids and return FavoriteRpc.cancelTop's response unchanged, and with RPC off
 * it fails with code 40. onFavoriteResponseCallback passes that response to the bridge as a result
 * or an error.
 */
package com.alipay.mobile.aompfavorite.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aompfavorite.base.rpc.FavoriteRpc;
import com.alipay.mobile.aompfavorite.common.FavoriteRequest;
import com.alipay.mobile.aompfavorite.common.FavoriteResponse;
import com.alipay.mobile.aompfavorite.common.IFavoritePluginTaskCallback;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebulacore.config.TinyAppConfig;

import java.util.ArrayList;
import java.util.List;

public class FavoriteCancelTopService extends AbsFavoriteWriteService
        implements IFavoritePluginTaskCallback<JSONArray, Boolean>, IFavoriteSubService<JSONArray, Boolean> {

    private static FavoriteCancelTopService sInstance = new FavoriteCancelTopService();

    private FavoriteCancelTopService() {

    }

    public static FavoriteCancelTopService getInstance() {
        return sInstance;
    }

    /**
     * 收到回调之后的逻辑
     */
    @Override
    public void onFavoriteResponseCallback(FavoriteRequest<JSONArray> request, FavoriteResponse<Boolean> response) {
        // Unlike the add service, no broadcast or page message is sent; only the bridge caller
        // hears the outcome.
        if (response.success) {
            JSONObject result = new JSONObject();
            result.put("success", true);
            result.put("resultCode", response.resultIntCode);
            result.put("resultMsg", response.resultMsg);
            request.bridgeContext.sendBridgeResult(result);
        } else {
            request.bridgeContext.sendError(response.resultIntCode, response.resultMsg);
        }
    }

    /**
     * 请求处理的主入口，最终构造出来的对象存放到response对象中
     */
    @Override
    public FavoriteResponse<Boolean> onHandleRequest(FavoriteRequest<JSONArray> request) {
        FavoriteResponse.Builder builder = FavoriteResponse.getBuilder();

        // Each of these checks returns code 2 before the lock is taken: an empty userId, a null or
        // empty param, or a missing page.
        if (TextUtils.isEmpty(request.userId)) {
            H5Log.w(getClass().getName(), "userId is empty!");
            return builder.setSuccess(false)
                    .setResultCode("2")
                    .setResultIntCode(2)
                    .setResultMsg("\u63a5\u53e3\u53c2\u6570\u65e0\u6548").setResultData(false).create();
        }

        if (request.param == null || request.param.size() == 0) {
            H5Log.w(getClass().getName(), "param is invalid!");
            return builder.setSuccess(false)
                    .setResultCode("2")
                    .setResultIntCode(2)
                    .setResultMsg("\u63a5\u53e3\u53c2\u6570\u65e0\u6548").setResultData(false).create();
        }

        if (request.event.getH5page() == null) {
            H5Log.w(getClass().getName(), "page is invalid!");
            return builder.setSuccess(false)
                    .setResultCode("2")
                    .setResultIntCode(2)
                    .setResultMsg("\u63a5\u53e3\u53c2\u6570\u65e0\u6548").setResultData(false).create();
        }

        try {
            // The write lock is held across both the invalid upload and the cancelTop RPC, so no
            // other writer on sLock runs until the server answers; finally releases it on every
            // path.
            sLock.writeLock().lock();

            final List<String> appIds = new ArrayList<>();

            // Each param entry is cast to String; a non-String entry throws and ends in the catch
            // with code 3.
            for (Object item : request.param) {
                appIds.add((String) item);
            }

            // The upload uses a5.4 as its bizType, so when a pending entry has type 2, the cached
            // favorites for a5.4 are sent along with the invalids.
            if (TinyAppConfig.getInstance().getFavoriteUseRpc()) {
                //先上传invalids
                uploadLocalInvalids("a5.4");
                /**
                 * 触发网络请求完成工作
                 *
                 */
                return FavoriteRpc.cancelTop(appIds, request.biz);//更新
            } else {
                // There is no local path for this operation: with RPC off nothing is changed, and
                // code 40 is returned for every request.
                return builder.setSuccess(false) //update 失败
                        .setResultCode("40")
                        .setResultIntCode(40)
                        .setResultMsg("\u53d6\u6d88\u7f6e\u9876\u5931\u8d25").setResultData(false).create();
            }
        } catch (Exception e) {
            // Exceptions from the cast, the upload or the RPC all become code 3 with resultData
            // false.
            e.printStackTrace();
            H5Log.e(this.getClass().getName(), e.toString());
            return builder.setSuccess(false).setResultCode("3")
                    .setResultIntCode(3).setResultMsg("unknown error")
                    .setResultData(false).create();
        } finally {
            sLock.writeLock().unlock();
        }
    }
}

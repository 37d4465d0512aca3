/*
 * Reorders the user's favorite mini apps to match a list sent by the client. onHandleRequest
 * validates the page, userId, appId and miniAppMoveInfoList, and requires the calling appId to
 * appear in that list. It loads the current favorites through FavoriteQueryAllService and requires
 * the list to name each of them, comparing counts. Under the write lock it builds the reordered
 * list. It then either sends the list to the server first and rewrites the cache in the background
 * after success, or rewrites the cache first and sends to the server in the background, storing a
 * local invalid record if that send fails. onFavoriteResponseCallback turns the response into a
 * bridge result or error.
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
import com.alipay.mobile.aompfavorite.model.LocalInvalidModel;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.config.TinyAppConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 小程序移动收藏夹排序接口
 */
public class FavoriteReindexService extends AbsFavoriteWriteService
        implements IFavoritePluginTaskCallback<JSONObject, Boolean>, IFavoriteSubService<JSONObject, Boolean> {

    private static FavoriteReindexService sInstance = new FavoriteReindexService();

    private FavoriteReindexService() {
    }

    public static FavoriteReindexService getInstance() {
        return sInstance;
    }

    @Override
    public void onFavoriteResponseCallback(FavoriteRequest<JSONObject> request, FavoriteResponse<Boolean> response) {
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

    @Override
    public FavoriteResponse<Boolean> onHandleRequest(FavoriteRequest<JSONObject> request) {
        String resultCode;
        int resultIntCode;
        String resultMsg;
        boolean resultData;
        FavoriteResponse.Builder builder = FavoriteResponse.getBuilder();
        // The page comes from the bridge event, not from param; without it the request fails with
        // code 2.
        H5Page appPage = request.event.getH5page();
        if (appPage == null) {
            H5Log.w(getClass().getName(), "page is invalid!");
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

        // param is checked for null before appId and the move list are read from it.
        if (request.param == null) {
            H5Log.w(getClass().getName(), "param is null!");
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

        final String appId = request.param.getString("appId");
        if (TextUtils.isEmpty(appId)) {
            H5Log.w(getClass().getName(), "appId is empty!");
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

        // A missing or empty move list is rejected with code 2, before any favorites are loaded.
        final JSONArray miniAppMoveInfoList = request.param.getJSONArray("miniAppMoveInfoList");
        if (miniAppMoveInfoList == null || miniAppMoveInfoList.size() == 0) {
            H5Log.w(getClass().getName(), "miniAppMoveInfoList is invalid!");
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

        // Only JSONObject entries are compared here. Any other element type is skipped in this
        // loop but fails the cast in the reorder loop, which ends in code 3.
        boolean tag = false;
        Iterator<Object> iterator = miniAppMoveInfoList.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (next instanceof JSONObject) {
                if (appId.equals(((JSONObject) next).getString("appId"))) {
                    tag = true;
                    break;
                }
            }
        }

        // The calling app must appear among the moved entries; otherwise the answer is code 306.
        if (!tag) {
            H5Log.w(getClass().getName(), "appId not in miniAppMoveInfoList!");
            resultCode = "306";
            resultIntCode = 306;
            resultMsg = "接口参数不匹配";
            resultData = false;
            builder.setSuccess(false)
                    .setResultCode(resultCode).setResultIntCode(resultIntCode)
                    .setResultMsg(resultMsg)
                    .setResultData(resultData);
            return builder.create();
        }

        // The query copies userId, biz, extention, event and bridgeContext from this request and
        // sets param to null.
        FavoriteRequest queryRequest = FavoriteRequest.getBuilder()
                .setUserId(request.userId)
                .setBiz(request.biz)
                .setExtention(request.extention)
                .setParam(null)
                .setEvent(request.event)
                .setBridgeContext(request.bridgeContext).create();
        // FavoriteQueryAllService is called directly here, before this method takes its write
        // lock.
        FavoriteResponse favoriteResponse = FavoriteQueryAllService.getInstance().onHandleRequest(queryRequest);
        final List<FavoriteModel> favorites;
        // A null result is treated as no favorites. Since the move list is known to be non-empty,
        // that case always fails the size check below with 306.
        if (favoriteResponse.resultData == null) {
            favorites = new ArrayList<>();

        } else {
            favorites = (List<FavoriteModel>) favoriteResponse.resultData;
        }

        // Example: three favorites and four move entries give 306. Equal counts can still hide
        // duplicates or unknown ids, which the check after the reorder catches.
        if (miniAppMoveInfoList.size() != favorites.size()) {
            H5Log.w(getClass().getName(), "miniAppMoveInfoList size not match favorites size!");
            resultCode = "306";
            resultIntCode = 306;
            resultMsg = "接口参数不匹配";
            resultData = false;
            builder.setSuccess(false)
                    .setResultCode(resultCode).setResultIntCode(resultIntCode)
                    .setResultMsg(resultMsg)
                    .setResultData(resultData);
            return builder.create();
        }

        try {
            sLock.writeLock().lock();

            /**
             * 1. 根据miniAppMoveInfoList数据，对favorites重新排序
             * 2. 根据自定义服务通道判定逻辑
             *    不使用自定义服务通道，直接缓存cache操作。继续执行3：
             *    使用自定义服务通道，进入自定义服务通道。
             * 3. 使用新的list重新覆盖cache。
             * 4. 更新中间件client
             */
            final List<FavoriteModel> reindexList = new ArrayList<>();
            // The outer loop follows the client's order, so reindexList takes that order. The
            // contains check drops repeats, and unknown or empty ids add nothing. Example:
            // favorites [A, B, C] with moves [C, A, A] give [C, A]; its size of 2 does not match
            // 3, so the answer is 306.
            for (Object ure : miniAppMoveInfoList) {
                JSONObject jure = (JSONObject) ure;
                String aid = jure.getString("appId");
                for (FavoriteModel favorite : favorites) {
                    if (!TextUtils.isEmpty(aid) && aid.equals(favorite.appId) && !reindexList.contains(favorite)) {
                        reindexList.add(favorite);
                    }
                }
            }

            if (reindexList.size() != favorites.size()) {
                H5Log.w(getClass().getName(), "reindexList size not match favorites size!");
                resultCode = "306";
                resultIntCode = 306;
                resultMsg = "接口参数不匹配";
                resultData = false;
                builder.setSuccess(false)
                        .setResultCode(resultCode).setResultIntCode(resultIntCode)
                        .setResultMsg(resultMsg)
                        .setResultData(resultData);
                return builder.create();
            }

            // Every current favorite's appId is collected, so the removal clears all existing
            // entries before the reordered list is added back.
            final List<String> removeAppIds = new ArrayList<>();
            for (FavoriteModel fm : favorites) {
                removeAppIds.add(fm.appId);
            }

            // RPC mode: the server is updated first. The cache is rewritten in the background only
            // after the RPC succeeds. That task takes the write lock again once it is released, and
            // the caller gets the RPC response.
            if (TinyAppConfig.getInstance().getFavoriteUseRpc()) {
                // uploadLocalInvalids runs before the reindex RPC in both modes; here it runs on
                // the calling thread, in the other mode inside the background task.
                uploadLocalInvalids("a5.5");
                FavoriteResponse rpcResp = FavoriteRpc.reindex(reindexList);

                // The cache changes only after the server accepts the new order. On failure the
                // cache is left as it was and the RPC's failure is returned.
                if (rpcResp.success) {
                    TaskScheduleService taskScheduleService = (TaskScheduleService) H5Utils.findServiceByInterface(TaskScheduleService.class.getName());
                    taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                sLock.writeLock().lock();
                                // Removing and then re-adding replaces every existing cache entry
                                // with the reordered list.
                                FavoriteCacheManager.getInstance().removeFavorites(removeAppIds, "a5.5");
                                FavoriteCacheManager.getInstance().addFavorites(reindexList, "a5.5");
                            } catch (Exception e) {
                                e.printStackTrace();
                                H5Log.e(getClass().getName(), e.toString());
                            } finally {
                                sLock.writeLock().unlock();
                            }
                        }
                    });
                }
                // The RPC response is returned as is, with its codes, whether it succeeded or not.
                return rpcResp;
            } else {
                // In local mode the cache is rewritten before the method returns, while the write
                // lock is still held.
                FavoriteCacheManager.getInstance().removeFavorites(removeAppIds, "a5.5");
                FavoriteCacheManager.getInstance().addFavorites(reindexList, "a5.5");

                TaskScheduleService taskScheduleService = (TaskScheduleService) H5Utils.findServiceByInterface(TaskScheduleService.class.getName());
                taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            uploadLocalInvalids("a5.5");

                            // The server update runs after the caller has already been told the
                            // reindex succeeded.
                            FavoriteResponse rpcResp = FavoriteRpc.reindex(reindexList);

                            // On failure, a LocalInvalidModel of type 2 with the calling appId and
                            // biz is stored locally. If addInvalids returns false, that is only
                            // logged.
                            if (!rpcResp.success) {
                                List<LocalInvalidModel> localInvalids = new ArrayList<>();
                                LocalInvalidModel localInvalidModel = new LocalInvalidModel();
                                localInvalidModel.type = 2;
                                localInvalidModel.appId = appId;
                                localInvalidModel.biz = request.biz;
                                localInvalids.add(localInvalidModel);

                                if (!FavoriteCacheManager.getInstance().addInvalids(localInvalids)) {
                                    H5Log.w("FavoriteReindexService", "addInvalids to local failed!");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            H5Log.e(getClass().getName(), e.toString());
                        }
                    }
                });

                // Code 0 is returned once the cache is rewritten, whatever the background RPC
                // later reports.
                resultCode = "0";
                resultIntCode = 0;
                resultMsg = "移动收藏小程序成功";
                resultData = true;
                builder.setSuccess(true)
                        .setResultCode(resultCode).setResultIntCode(resultIntCode)
                        .setResultMsg(resultMsg)
                        .setResultData(resultData);
                return builder.create();
            }
        } catch (Exception e) {
            e.printStackTrace();
            H5Log.e(getClass().getName(), e.toString());
        } finally {
            // Released on every path. The background tasks run after this.
            sLock.writeLock().unlock();
        }

        // Reached only when something inside the locked block throws, for example a move entry
        // that is not a JSONObject.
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
}

/*
 * Removes mini-app favorites for a user and reports the outcome to the page. onHandleRequest
 * checks the input, takes the shared write lock and picks one of two modes from TinyAppConfig. In
 * RPC mode the server removal runs first and the local cache is updated afterwards on a background
 * executor. Otherwise the cache is changed at once and the server call runs in the background,
 * with a snapshot that restores the cache if the server answers 308. onFavoriteResponseCallback
 * then sends a local broadcast, a web-side favorite message and an internal notification, and
 * finally the bridge result or error.
 */
package com.alipay.mobile.aompfavorite.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aompfavorite.MiniAppFavoritePlugin;
import com.alipay.mobile.aompfavorite.base.cache.FavoriteCacheManager;
import com.alipay.mobile.aompfavorite.base.rpc.FavoriteRpc;
import com.alipay.mobile.aompfavorite.common.FavoriteRequest;
import com.alipay.mobile.aompfavorite.common.FavoriteResponse;
import com.alipay.mobile.aompfavorite.common.IFavoritePluginTaskCallback;
import com.alipay.mobile.aompfavorite.model.FavoriteModel;
import com.alipay.mobile.aompfavorite.model.LocalInvalidModel;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.config.TinyAppConfig;
import com.alipay.mobile.tinyappcommon.storage.H5SharedPreferenceStorage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance, reached through getInstance, serves as both the handler that builds the
 * response and the callback that delivers it; the private constructor keeps sInstance the only
 * instance.
 */
public class FavoriteRemoveService extends AbsFavoriteWriteService implements IFavoritePluginTaskCallback<JSONArray, Boolean>, IFavoriteSubService<JSONArray, Boolean> {

    private static FavoriteRemoveService sInstance = new FavoriteRemoveService();

    private FavoriteRemoveService(){
    }

    public static FavoriteRemoveService getInstance(){
        return sInstance;
    }

    @Override
    public void onFavoriteResponseCallback(FavoriteRequest<JSONArray> request, FavoriteResponse<Boolean> result) {
        // onHandleRequest returns code 2 for each of its input checks, including a null page, so
        // this early return comes before h5Page is dereferenced below.
        if(!result.success && (result.resultCode.equals("2") || result.resultIntCode == 2)){
            request.bridgeContext.sendError(request.event, H5Event.Error.INVALID_PARAM);
            return;
        }

        // curAppId is the app of the requesting page; it is used below to check whether that app
        // is among the removed ids.
        H5Page h5Page = request.event.getH5page();
        String curAppId = MiniAppFavoritePlugin.getAppId(h5Page);
        // The in-process broadcast goes out only on success and carries action removeFromFavorite,
        // isFavorite false and the requested ids, so listeners never hear of a removal that
        // failed.
        if (result.success) {
            {
                Intent intent = new Intent();
                intent.setAction("broadcast_tiny_app_favorite");
                intent.putExtra("action", "removeFromFavorite");
                intent.putExtra("isFavorite", false);
                intent.putExtra("appIds", request.param);
                LocalBroadcastManager.getInstance(H5Utils.getContext()).sendBroadcast(intent);
            }

        }
        //分发到web侧
        JSONObject resultParams = new JSONObject();
        // This message is sent on success and on failure alike, so the page can read success,
        // resultCode and msg from it; it is skipped when the page has no bridge.
        resultParams.put("action", "removeFromFavorite");
        resultParams.put("bizType", request.biz);
        resultParams.put("success", result.success);
        resultParams.put("resultCode", result.resultIntCode);
        resultParams.put("msg", result.resultMsg);
        resultParams.put("appIds", request.param);
        H5Bridge bridge = h5Page.getBridge();
        if (bridge != null) {
            bridge.sendDataWarpToWeb("favorite", resultParams, null);
        }

        //内部通知，会收到消息的是注册了addFavoriteNotification的页面
        InternalFavorite.sendInternalFavorite("removeFromFavorite", request.biz, request.param, result.success, result.resultIntCode, result.resultMsg);

        // When the requested ids include the calling app, curAppId is stored under the key
        // app_center_broadcast_to in that app's storage, whether or not the removal succeeded.
        if (request.param.contains(curAppId)) {
            H5SharedPreferenceStorage.getInstance().putString(curAppId, "app_center_broadcast_to", curAppId);
        }

        // A failure ends the flow only at this point, after all notifications have gone out; the
        // caller gets the response's numeric code and message, for example 3 after a failed local
        // removal, or the server's code in RPC mode.
        if (!result.success) {
            request.bridgeContext.sendError(result.resultIntCode, result.resultMsg);
            return;
        }

        JSONObject resultParam = new JSONObject();
        resultParam.put("success", true);
        resultParam.put("resultCode", result.resultIntCode);
        resultParam.put("resultMsg", result.resultMsg);
        request.bridgeContext.sendBridgeResult(resultParam);
    }

    /**
     * Runs synchronously and returns the response that onFavoriteResponseCallback later receives.
     * Each input check that fails returns code 2 with resultData false before any lock is taken;
     * after that the write lock is held until the finally block, which releases it on every return
     * path, including the catch that maps any exception to code 3.
     */
    @Override
    public FavoriteResponse<Boolean> onHandleRequest(FavoriteRequest<JSONArray> request) {
        FavoriteResponse.Builder<Boolean> responseBuilder = FavoriteResponse.getBuilder();
        if (TextUtils.isEmpty(request.userId)){
            H5Log.w(getClass().getName(), "userId is empty!");
            return responseBuilder.setSuccess(false).setResultCode("2").setResultIntCode(2).setResultMsg("接口参数无效").setResultData(false).create();
        }

        if (request.param == null || request.param.size() == 0){
            H5Log.w(getClass().getName(), "param is invalid!");
            return responseBuilder.setSuccess(false).setResultCode("2").setResultIntCode(2).setResultMsg("接口参数无效").setResultData(false).create();
        }

        if (request.event.getH5page() == null){
            H5Log.w(getClass().getName(), "page is invalid!");
            return responseBuilder.setSuccess(false).setResultCode("2").setResultIntCode(2).setResultMsg("接口参数无效").setResultData(false).create();
        }

        try {
            sLock.writeLock().lock();

            List<String> appIds = new ArrayList<>();
            for (Object appId : request.param){
                // Each element must be a String; anything else throws ClassCastException, which
                // the outer catch turns into code 3 "unknown error".
                appIds.add((String) appId);
            }

            // In RPC mode the server response is returned as is, and the call blocks while the
            // write lock is held.
            if(TinyAppConfig.getInstance().getFavoriteUseRpc()){
                // uploadLocalInvalids runs before each server call, with the same key that the
                // cache calls use.
                uploadLocalInvalids("a5.2");
                FavoriteResponse<Boolean> result = FavoriteRpc.remove(appIds, request.biz);
                // The cache is updated only after the server confirmed the removal, on a NORMAL
                // executor; a cache failure here is only logged and does not change the success
                // already returned.
                if (result.success){
                    ((TaskScheduleService) H5Utils.findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                boolean addResult = FavoriteCacheManager.getInstance().removeFavorites(appIds, "a5.2");
                                if (!addResult){
                                    H5Log.w("FavoriteAddService", "removeFavorites from local failed!");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                H5Log.e(getClass().getName(), e.toString());
                            }
                        }
                    });
                }
                return result;
            }

            //备份本地收藏，服务端返回308时用于还原
            final List<FavoriteModel> backupLocal = FavoriteCacheManager.getInstance().getAllFavorites("a5.2");
            // The local removal happens before the server is contacted, so the caller sees the
            // local result right away; backupLocal was read just before it under the same lock.
            boolean res = FavoriteCacheManager.getInstance().removeFavorites(appIds, "a5.2");

            // With res true the response is success, code "0" and 0, the success message and
            // resultData true; with res false it is failure, code "3" and 3, the failure message
            // and resultData false.
            FavoriteResponse<Boolean> localResult = responseBuilder.setSuccess(res).setResultCode(res ? "0" : "3").setResultIntCode(res ? 0 : 3).setResultMsg(res ? "取消收藏小程序成功" : "取消收藏小程序失败").setResultData(res).create();
            //数据处理完成
            ((TaskScheduleService) H5Utils.findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                //同步到服务器
                @Override
                public void run() {
                    // Runs after onHandleRequest has returned and released the lock, working on
                    // the appIds, backupLocal and request captured from that call.
                    try{
                        uploadLocalInvalids("a5.2");
                        FavoriteResponse<Boolean> result = FavoriteRpc.remove(appIds, request.biz);
                        if (!result.success){
                            // Any failure other than 308 keeps the local removal and queues one
                            // LocalInvalidModel per app id, with type 1 and the request's biz; a
                            // server success needs no further work.
                            if (result.resultIntCode != 308){
                                //记录失败数据，等待下次同步给服务器
                                List<LocalInvalidModel> localInvalidModels = new ArrayList<>();
                                for (String appId : appIds) {
                                    LocalInvalidModel model = new LocalInvalidModel();
                                    model.type = 1;
                                    model.appId = appId;
                                    model.biz = request.biz;
                                    localInvalidModels.add(model);
                                }
                                boolean addResult = FavoriteCacheManager.getInstance().addInvalids(localInvalidModels);
                                if (!addResult){
                                    H5Log.w("FavoriteRemoveService", "addInvalids to local failed!");
                                }
                            }else{
                                // On 308 every id in the snapshot is removed and the whole
                                // snapshot is added back. For example, with A, B and C saved
                                // before removing B, the cache holds A and C; removing A and C and
                                // re-adding A, B and C restores all three.
                                List<String> beRollbackAppIds = new ArrayList<>();
                                for (FavoriteModel item : backupLocal){
                                    beRollbackAppIds.add(item.appId);
                                }
                                // The lock is taken again because the one from onHandleRequest was
                                // released when that method returned; it is held only for the two
                                // cache calls.
                                sLock.writeLock().lock();
                                try {
                                    boolean rollbackRes = FavoriteCacheManager.getInstance().removeFavorites(beRollbackAppIds, "a5.2");
                                    if (!rollbackRes){
                                        H5Log.w("FavoriteRemoveService", "errorCode:308,clean local cache failed!");
                                    }
                                    rollbackRes = FavoriteCacheManager.getInstance().addFavorites(backupLocal, "a5.2");
                                    if (!rollbackRes){
                                        H5Log.w("FavoriteRemoveService", "errorCode:308,revert local cache failed!");
                                    }
                                } finally {
                                    sLock.writeLock().unlock();
                                }
                                //通知收藏状态已还原
                                {
                                    // The restore is announced as addToFavorite with isFavorite
                                    // true for the requested ids, countering the
                                    // removeFromFavorite broadcast.
                                    Intent intent = new Intent();
                                    intent.setAction("broadcast_tiny_app_favorite");
                                    intent.putExtra("action", "addToFavorite");
                                    intent.putExtra("isFavorite", true);
                                    intent.putExtra("appIds", (Serializable) request.param);
                                    LocalBroadcastManager.getInstance(H5Utils.getContext()).sendBroadcast(intent);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        H5Log.e(getClass().getName(), e.toString());
                    }
                }
            });
            // Returned before the background sync finishes, so a later server failure never
            // changes what the caller was told.
            return localResult;

        } catch (Exception e) {
            e.printStackTrace();
            H5Log.e(getClass().getName(), e.toString());
            return responseBuilder.setSuccess(false).setResultCode("3").setResultIntCode(3).setResultMsg("unknown error").setResultData(false).create();
        } finally {
            sLock.writeLock().unlock();
        }
    }

}

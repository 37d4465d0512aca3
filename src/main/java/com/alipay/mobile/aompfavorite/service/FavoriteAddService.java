/*
 * Adds mini apps to the user's favorites, either through a server RPC or by writing the local
 * cache first and syncing to the server in the background, as TinyAppConfig.getFavoriteUseRpc
 * selects. onHandleRequest validates the request, takes the inherited write lock, builds
 * FavoriteModel entries with names and icons (fetched by RPC when TinyappUtils lacks them) and
 * returns a FavoriteResponse. onFavoriteResponseCallback then turns that response into a local
 * broadcast, a message to the page's bridge, an internal notification and the bridge result or
 * error.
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
import com.alipay.mobile.nebulaappproxy.utils.TinyappUtils;
import com.alipay.mobile.nebulacore.config.TinyAppConfig;
import com.alipay.mobile.tinyappcommon.storage.H5SharedPreferenceStorage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏小程序添加Service服务类
 *
 */
public class FavoriteAddService extends AbsFavoriteWriteService implements IFavoritePluginTaskCallback<JSONArray, Boolean>,
        IFavoriteSubService<JSONArray, Boolean> {

    /**
     * Eagerly built singleton; with the constructor private, getInstance is the only way to reach
     * it.
     */
    private static FavoriteAddService sInstance = new FavoriteAddService();

    private FavoriteAddService() {
    }

    public static FavoriteAddService getInstance() {
        return sInstance;
    }

    /**
     * 收到回调之后的逻辑，回调接口的使用方不关心任何内部逻辑回调参数到时候都会传到这里面来。
     */
    @Override
    public void onFavoriteResponseCallback(final FavoriteRequest<JSONArray> request, final FavoriteResponse<Boolean> response) {
        // A failed response whose code is 2, as a string or as an int, becomes INVALID_PARAM and
        // skips every notification below; onHandleRequest returns code 2 for an empty userId, an
        // empty param or a missing page.
        if (!response.success && (response.resultCode.equals("2") || response.resultIntCode == 2)) {
            request.bridgeContext.sendError(request.event, H5Event.Error.INVALID_PARAM);
            return;
        }
        H5Page h5Page = request.event.getH5page();
        // The calling page's appId decides further down whether the app_center_broadcast_to entry
        // is written.
        final String currentAppId = MiniAppFavoritePlugin.getAppId(h5Page);
        // Only a successful add is broadcast locally, and it lists request.param, not the filtered
        // ids that were actually stored.
        if (response.success) {
            Intent intent = new Intent();
            intent.setAction("broadcast_tiny_app_favorite");
            intent.putExtra("action", "addToFavorite");
            intent.putExtra("isFavorite", true);
            intent.putExtra("appIds", request.param);
            LocalBroadcastManager.getInstance(H5Utils.getContext()).sendBroadcast(intent);
        }
        // The page hears about both outcomes, with success, int code and message alongside bizType
        // and the requested appIds.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("action", "addToFavorite");
        jsonObject.put("bizType", request.biz);
        jsonObject.put("success", response.success);
        jsonObject.put("resultCode", response.resultIntCode);
        jsonObject.put("msg", response.resultMsg);
        jsonObject.put("appIds", request.param);
        H5Bridge h5Bridge = h5Page.getBridge();
        // A page without a bridge skips only this web message; the internal notification and the
        // bridge reply still go out.
        if (h5Bridge != null) {
            h5Bridge.sendDataWarpToWeb("favorite", jsonObject, null);
        }
        InternalFavorite.sendInternalFavorite("addToFavorite",request.biz,request.param,
                response.success,response.resultIntCode,response.resultMsg);
        // When the calling page's own appId is among those requested, H5SharedPreferenceStorage
        // gets an app_center_broadcast_to entry for it, whether or not the add succeeded.
        if (request.param.contains(currentAppId)) {
            H5SharedPreferenceStorage.getInstance().putString(currentAppId, "app_center_broadcast_to", currentAppId);
        }
        // Failures reach the caller as an error carrying the response's int code and message;
        // success sends success true with code and message.
        if (!response.success) {
            request.bridgeContext.sendError(response.resultIntCode, response.resultMsg);
        } else {
            JSONObject result = new JSONObject();
            result.put("success", true);
            result.put("resultCode", response.resultIntCode);
            result.put("resultMsg", response.resultMsg);
            request.bridgeContext.sendBridgeResult(result);
        }
    }

    /**
     * 是请求处理的主入口，所有在请求处理的逻辑均在这个方法内完成，最终构造出来的对象存放到response对象中
     */
    @Override
    public FavoriteResponse<Boolean> onHandleRequest(final FavoriteRequest<JSONArray> request) {
        // Every early return below is built from this builder and carries resultData false.
        FavoriteResponse.Builder builder = FavoriteResponse.getBuilder();

        // These three checks run before the lock is taken and each yields code 2, which the
        // callback maps to INVALID_PARAM.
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
            // Writers are serialized through the inherited sLock; the finally block releases it on
            // every return inside the try, including the early ones for duplicates and the size
            // limit.
            sLock.writeLock().lock();

            // 单个收藏重复返回error
            if (!TinyAppConfig.getInstance().getFavoriteUseRpc()) {
                // In local mode each requested appId is looked up with
                // FavoriteQuerySingleService.querySingle, and the first one already present aborts
                // the whole batch with code 21, so nothing from it is added. In RPC mode this
                // check and the limit check are both skipped.
                for (Object o : request.param) {
                    String appId = (String) o;
                    FavoriteResponse rtn = FavoriteQuerySingleService.querySingle(request.userId, appId);
                    if ((Boolean) rtn.resultData) {
                        return builder.setSuccess(false)
                                .setResultCode("21")
                                .setResultIntCode(21)
                                .setResultMsg("\u5c0f\u7a0b\u5e8f\u5df2\u7ecf\u6536\u85cf").setResultData(false).create();
                    }
                }
            }

            List<FavoriteModel> favoriteModels = new ArrayList<>();
            if (!TinyAppConfig.getInstance().getFavoriteUseRpc()) {
                //Check 收藏数量
                List<FavoriteModel> all = FavoriteCacheManager.getInstance().getAllFavorites("a5.1");
                // The limit is compared with the current cached count: with a limit of 50, 50
                // cached entries return code 301, while 49 let the batch through.
                if (all != null && all.size() >= TinyAppConfig.getInstance().getMaxAddFavoriteSize()) { // 收藏已达上限
                    return builder.setSuccess(false)
                            .setResultCode("301")
                            .setResultIntCode(301)
                            .setResultMsg("\u6536\u85cf\u5df2\u8fbe\u5230\u4e0a\u9650\uff0c\u8bf7\u5220\u9664\u540e\u518d\u6dfb\u52a0").setResultData(false).create();
                }
            }

            // Names and icons come first from TinyappUtils; entries still missing either are
            // gathered next and fetched in one getMiniAppInfo RPC.
            for (Object item : request.param) {
                String appId = (String) item;
                FavoriteModel model = new FavoriteModel();
                model.appId = appId;
                model.appName = TinyappUtils.getAppName(appId, null);
                model.thumbUrl = TinyappUtils.getAppIcon(appId, null);
                favoriteModels.add(model);
            }

            List<String> miniAppInfoList = new ArrayList<>();
            for (FavoriteModel favoriteModel : favoriteModels) {
                if (TextUtils.isEmpty(favoriteModel.appName) || TextUtils.isEmpty(favoriteModel.thumbUrl)) {
                    miniAppInfoList.add(favoriteModel.appId);
                }
            }
            if (miniAppInfoList.size() > 0) {
                // If that lookup fails, the whole add stops with code 30, including entries that
                // already had their info.
                FavoriteResponse favoriteResponse = FavoriteRpc.getMiniAppInfo(miniAppInfoList);
                if (!favoriteResponse.success) {
                    H5Log.e(getClass().getName(), "getMiniAppInfo failed!");
                    return builder.setSuccess(false).setResultCode("30")
                            .setResultIntCode(30)
                            .setResultMsg("\u6536\u85cf\u5c0f\u7a0b\u5e8f\u67e5\u8be2\u5e94\u7528\u4fe1\u606f\u5931\u8d25").setResultData(false).create();
                }
                List<FavoriteModel> new_favoriteModels = (List<FavoriteModel>) favoriteResponse.resultData;
                // Results are matched by appId; an entry whose id is absent from the reply keeps
                // its empty name or icon and is dropped by the filter below.
                for (FavoriteModel favoriteModel : favoriteModels) {
                    if (TextUtils.isEmpty(favoriteModel.appName) || TextUtils.isEmpty(favoriteModel.thumbUrl)) {
                        for (FavoriteModel new_favoriteModel : new_favoriteModels) {
                            if (favoriteModel.appId.equals(new_favoriteModel.appId)) {
                                favoriteModel.appName = new_favoriteModel.appName;
                                favoriteModel.thumbUrl = new_favoriteModel.thumbUrl;
                                break;
                            }
                        }
                    }
                }
            }

            // Only entries with appId, name and icon all non-empty are kept, so requested ids
            // without retrievable info are left out without an error; if none remain, the add goes
            // on with an empty list.
            final List<FavoriteModel> newFavoriteModels = new ArrayList<>();
            for (FavoriteModel favoriteModel : favoriteModels) {
                if (!TextUtils.isEmpty(favoriteModel.appId)) {
                    if (!TextUtils.isEmpty(favoriteModel.appName)) {
                        if (!TextUtils.isEmpty(favoriteModel.thumbUrl)) {
                            newFavoriteModels.add(favoriteModel);
                        }
                    }
                }
            }

            // addAppIds mirrors newFavoriteModels; it is the list sent to the server and, on code
            // 308, removed from the cache.
            final List<String> addAppIds = new ArrayList<>();
            for (FavoriteModel newFavoriteModel : newFavoriteModels) {
                addAppIds.add(newFavoriteModel.appId);
            }

            // In RPC mode the server's response is returned as is, and the local cache is touched
            // only after the server add succeeds.
            if (TinyAppConfig.getInstance().getFavoriteUseRpc()) {
                //先上传invalids
                uploadLocalInvalids("a5.1");
                /**========================================================
                 ======触发网络请求完成收藏工作=================================
                 *============================================================
                 */
                final FavoriteResponse rpcResponse = FavoriteRpc.add(addAppIds, request.biz);//添加
                if (rpcResponse.success) {
                    //批量更新本地缓存
                    TaskScheduleService taskScheduleService = H5Utils.findServiceByInterface(TaskScheduleService.class.getName());
                    // The cache write is handed to the NORMAL executor, so it runs after this
                    // method has returned and outside the write lock; a false or throwing write is
                    // only logged.
                    taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                boolean result = FavoriteCacheManager.getInstance().addFavorites(newFavoriteModels, "a5.1");
                                if (!result) {
                                    H5Log.w("FavoriteAddService", "addFavorites to local failed!");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                H5Log.e(this.getClass().getName(), e.toString());
                            }
                        }
                    });
                }
                return rpcResponse;
            } else {
                //直接更新本地数据库
                final boolean result = FavoriteCacheManager.getInstance().addFavorites(newFavoriteModels, "a5.1");
                // In local mode the cache write alone decides the reply: true gives code 0, false
                // gives code 3 and no server sync at all.
                final FavoriteResponse<Boolean> rpcResponse = builder.setSuccess(result)
                        .setResultCode(result ? "0" : "3")
                        .setResultIntCode(result ? 0 : 3)
                        .setResultMsg(result ? "\u6536\u85cf\u5c0f\u7a0b\u5e8f\u6210\u529f" : "\u6536\u85cf\u5c0f\u7a0b\u5e8f\u5931\u8d25").setResultData(result).create();
                if (!result) {
                    return rpcResponse;
                }
                TaskScheduleService taskScheduleService = H5Utils.findServiceByInterface(TaskScheduleService.class.getName());
                // The server sync runs in the background after the reply is built, so its outcome
                // never changes the response returned at the end.
                taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //同步到服务端
                            uploadLocalInvalids("a5.1");
                            // Earlier pending invalids are uploaded before this add is sent to the
                            // server.
                            final FavoriteResponse rpcResponse = FavoriteRpc.add(addAppIds, request.biz);//添加
                            if (!rpcResponse.success) {
                                // 失败了，写入local invalids，等待下次操作的时候同步
                                if (rpcResponse.resultIntCode != 308) {
                                    // Any failure other than 308 records each stored appId as a
                                    // type 0 invalid with the request's biz; the local favorite
                                    // stays, and the next write's uploadLocalInvalids sends it
                                    // again.
                                    List<LocalInvalidModel> local_invalids = new ArrayList<>();
                                    for (FavoriteModel favoriteModel : newFavoriteModels) {
                                        LocalInvalidModel localInvalidModel = new LocalInvalidModel();
                                        localInvalidModel.type = 0; //添加
                                        localInvalidModel.appId = favoriteModel.appId;
                                        localInvalidModel.biz = request.biz;
                                        local_invalids.add(localInvalidModel);
                                    }
                                    if (!FavoriteCacheManager.getInstance().addInvalids(local_invalids)) {
                                        H5Log.w("FavoriteAddService", "addInvalids to local failed!");
                                    }
                                }else{
                                    // On code 308 the local add is undone: addAppIds are removed
                                    // from the cache, and a removeFromFavorite broadcast with
                                    // isFavorite false lists request.param.
                                    if (!FavoriteCacheManager.getInstance().removeFavorites(addAppIds, "a5.1")) {
                                        H5Log.w("FavoriteAddService", "errorCode:308,delete loacl cache failed!");
                                    }
                                    Intent intent = new Intent();
                                    intent.setAction("broadcast_tiny_app_favorite");
                                    intent.putExtra("action", "removeFromFavorite");
                                    intent.putExtra("isFavorite", false);
                                    intent.putExtra("appIds", (Serializable) request.param);
                                    LocalBroadcastManager.getInstance(H5Utils.getContext()).sendBroadcast(intent);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            H5Log.e(this.getClass().getName(), e.toString());
                        }
                    }
                });
                return rpcResponse;
            }
        } catch (Exception e) {
            e.printStackTrace();
            H5Log.e(this.getClass().getName(), e.toString());
            // Any exception in the locked section, such as a non-String entry in param failing its
            // cast, ends here as code 3 with resultData false.
            return builder.setSuccess(false).setResultCode("3")
                    .setResultIntCode(3).setResultMsg("unknown error")
                    .setResultData(false).create();
        } finally {
            sLock.writeLock().unlock();
        }
    }
}

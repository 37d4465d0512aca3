/*
 * Wraps three backend calls for mini-app data behind static methods that return FavoriteResponse:
 * a batch query of app info, an upload of recent-use add/delete changes, and a download of the
 * recent-used list. Each public method checks its input where it takes any, then calls the
 * matching Inner method. That method finds the RpcService, gets a proxy with a 3000 ms timeout,
 * sends the request, and fills missing result fields with defaults. The public method then reports
 * failures through FavoriteSpm.rpcErrorCheck and maps returned entries into MiniAppInfoModel
 * objects. No state is kept between calls.
 */
package com.alipay.mobile.aompfavorite.base.rpc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aompfavorite.base.rpc.api.MiniAppHistoryRpcService;
import com.alipay.mobile.aompfavorite.base.rpc.api.MiniAppInfoQueryRpcService;
import com.alipay.mobile.aompfavorite.base.rpc.request.MiniAppHistoryReqItemPB;
import com.alipay.mobile.aompfavorite.base.rpc.request.MiniAppHistoryRequestPB;
import com.alipay.mobile.aompfavorite.base.rpc.request.MiniAppInfoBatchQueryRequestPB;
import com.alipay.mobile.aompfavorite.base.rpc.result.MiniAppHistoryResultPB;
import com.alipay.mobile.aompfavorite.base.rpc.result.MiniAppInfoBatchQueryResultPB;
import com.alipay.mobile.aompfavorite.base.rpc.result.MiniAppInfoPB;
import com.alipay.mobile.aompfavorite.base.spm.FavoriteSpm;
import com.alipay.mobile.aompfavorite.common.FavoriteConfig;
import com.alipay.mobile.aompfavorite.common.FavoriteResponse;
import com.alipay.mobile.aompfavorite.model.MiniAppInfoModel;
import com.alipay.mobile.aompfavorite.model.RecentUsedReportModel;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 查询小程序基础信息接口
 */
public class MiniAppInfoRpc {

    /**
     * Holds the raw RPC calls. Each one returns the server result with null fields defaulted, or a
     * synthetic failed result when an RpcException is caught. Any other exception gives null,
     * which the public methods treat as a failure with their own default code.
     */
    static class Inner {
        /**
         * Milliseconds, applied to each proxy's invoke context before its call is made.
         */
        private static final long TIMEOUT = 3000; // 3s

        /**
         * Sends the id list exactly as received, with queryExtInfo set to true. The public wrapper
         * guarantees the list is non-null and non-empty.
         */
        static MiniAppInfoBatchQueryResultPB queryMiniAppInfos(List<String> appIds) {
            RpcService rpcService = (RpcService) H5Utils.findServiceByInterface(RpcService.class.getName());
            MiniAppInfoQueryRpcService queryRpcService = rpcService.getRpcProxy(MiniAppInfoQueryRpcService.class);
            // The timeout is set on the context of this specific proxy, so it must follow
            // getRpcProxy and come before the call it should limit.
            rpcService.getRpcInvokeContext(queryRpcService).setTimeout(TIMEOUT);

            MiniAppInfoBatchQueryRequestPB requestPB = new MiniAppInfoBatchQueryRequestPB();
            requestPB.appIds = appIds;
            requestPB.queryExtInfo = true;

            try {
                MiniAppInfoBatchQueryResultPB resultPB = queryRpcService.batchQueryMiniAppInfo(requestPB);

                // Defaults every null status field so the caller can unbox success and code
                // without a NullPointerException. For example, a result carrying only success=true
                // keeps it and gets message "unknown", resultCode "40" and code 40.
                if (resultPB != null) {
                    if (resultPB.success == null) {
                        resultPB.success = false;
                    }

                    if (resultPB.resultMsg == null) {
                        resultPB.resultMsg = "unknown";
                    }

                    if (resultPB.resultCode == null) {
                        resultPB.resultCode = "40";
                    }

                    if (resultPB.code == null) {
                        resultPB.code = 40;
                    }
                }

                return resultPB;
            } catch (Exception e) {
                H5Log.e("MiniAppInfoRpc.Inner", e.toString());

                // Only an RpcException is turned into a result, and it carries the exception's own
                // message. Any other exception returns null, so the caller falls back to its
                // default code.
                if (e instanceof RpcException) {
                    RpcException rpcException = (RpcException) e;
                    MiniAppInfoBatchQueryResultPB resultPB = new MiniAppInfoBatchQueryResultPB();
                    resultPB.success = false;
                    resultPB.code = 40;
                    resultPB.resultCode = "40";
                    resultPB.resultMsg = rpcException.getMsg();
                    return resultPB;
                }

                return null;
            }
        }

        /**
         * Builds one request item per model that has an appId, then uploads the whole batch
         * through uploadV1 in a single call.
         */
        static MiniAppHistoryResultPB updateRecentUseState(List<RecentUsedReportModel> RecentUseMiniAppModels) {
            RpcService rpcService = (RpcService) H5Utils.findServiceByInterface(RpcService.class.getName());
            MiniAppHistoryRpcService uploadRpcService = rpcService.getRpcProxy(MiniAppHistoryRpcService.class);
            rpcService.getRpcInvokeContext(uploadRpcService).setTimeout(TIMEOUT);

            MiniAppHistoryRequestPB requestPB = new MiniAppHistoryRequestPB();
            List<MiniAppHistoryReqItemPB> miniAppItems = new ArrayList<>();
            for (RecentUsedReportModel RecentUseMiniAppModel : RecentUseMiniAppModels) {
                // Models with a null or empty appId are left out of the request. If every model is
                // skipped, the request is still sent with an empty miniAppItems list.
                if (TextUtils.isEmpty(RecentUseMiniAppModel.appId)) {
                    continue;
                }
                MiniAppHistoryReqItemPB itemPB = new MiniAppHistoryReqItemPB();
                itemPB.appId = RecentUseMiniAppModel.appId;
                // State 0 maps to "add" and 1 maps to "delete". Any other value leaves action
                // unassigned on the item, but the item is still sent.
                if (RecentUseMiniAppModel.recentUseState == 0) { // 0: add
                    itemPB.action = "add";
                } else if (RecentUseMiniAppModel.recentUseState == 1) { // 1: delete
                    itemPB.action = "delete";
                }
                itemPB.timestamp = RecentUseMiniAppModel.stateChangeTimestamp;

                itemPB.type = RecentUseMiniAppModel.extType;
                itemPB.name = RecentUseMiniAppModel.appName;
                itemPB.desc = RecentUseMiniAppModel.desc;
                itemPB.icon = RecentUseMiniAppModel.icon;
                itemPB.schema = RecentUseMiniAppModel.schema;
                // extInfo is always set on the item. When the model has no extJson, it is an empty
                // entry list.
                MapStringString mapStringString = new MapStringString();
                mapStringString.entries = new ArrayList<>();

                if (RecentUseMiniAppModel.extJson != null) {
                    // Each ext value is stringified with String.valueOf, so a number 3 becomes "3"
                    // and a null value becomes "null".
                    Set<Map.Entry<String,Object>> entrys = RecentUseMiniAppModel.extJson.entrySet();
                    for (Map.Entry<String, Object> entry : entrys) {
                        EntryStringString entryStringString = new EntryStringString();
                        entryStringString.key = entry.getKey();
                        entryStringString.value = String.valueOf(entry.getValue());
                        mapStringString.entries.add(entryStringString);
                    }
                }
                itemPB.extInfo = mapStringString;

                miniAppItems.add(itemPB);
            }

            requestPB.miniAppItems = miniAppItems;

            try {
                MiniAppHistoryResultPB resultPB = uploadRpcService.uploadV1(requestPB);

                if (resultPB != null) {
                    if (resultPB.success == null) {
                        resultPB.success = false;
                    }

                    if (resultPB.resultMsg == null) {
                        resultPB.resultMsg = "unknown";
                    }

                    if (resultPB.resultCode == null) {
                        resultPB.resultCode = "40";
                    }

                    if (resultPB.code == null) {
                        resultPB.code = 40;
                    }
                }

                // Error handling and null-field defaults match the batch info query above.
                return resultPB;
            } catch (Exception e) {
                H5Log.e("MiniAppInfoRpc.Inner", e.toString());
                if (e instanceof RpcException) {
                    RpcException rpcException = (RpcException) e;
                    MiniAppHistoryResultPB resultPB = new MiniAppHistoryResultPB();
                    resultPB.success = false;
                    resultPB.code = 40;
                    resultPB.resultCode = "40";
                    resultPB.resultMsg = rpcException.getMsg();
                    return resultPB;
                }

                return null;
            }
        }

        /**
         * Downloads the server's recent-used list. The only request parameter is size; no app ids
         * are sent.
         */
        static MiniAppHistoryResultPB queryRecentUsedMiniApps() {
            RpcService rpcService = (RpcService) H5Utils.findServiceByInterface(RpcService.class.getName());
            MiniAppHistoryRpcService uploadRpcService = rpcService.getRpcProxy(MiniAppHistoryRpcService.class);
            rpcService.getRpcInvokeContext(uploadRpcService).setTimeout(TIMEOUT);

            MiniAppHistoryRequestPB requestPB = new MiniAppHistoryRequestPB();
            // The server is asked for at most the configured recent-used storage size.
            requestPB.size = FavoriteConfig.getInstance().getRecentUsedMaxStorageSize();

            try {
                MiniAppHistoryResultPB resultPB = uploadRpcService.download(requestPB);

                if (resultPB != null) {
                    if (resultPB.success == null) {
                        resultPB.success = false;
                    }

                    if (resultPB.resultMsg == null) {
                        resultPB.resultMsg = "unknown";
                    }

                    if (resultPB.resultCode == null) {
                        resultPB.resultCode = "40";
                    }

                    if (resultPB.code == null) {
                        resultPB.code = 40;
                    }
                }

                return resultPB;
            } catch (Exception e) {
                // Unlike the other two calls, this one also prints the stack trace and logs under
                // the "FavoriteRpc.Inner" tag.
                e.printStackTrace();
                H5Log.e("FavoriteRpc.Inner", e.toString());

                if (e instanceof RpcException) {
                    RpcException rpcException = (RpcException) e;
                    MiniAppHistoryResultPB resultPB = new MiniAppHistoryResultPB();
                    resultPB.success = false;
                    resultPB.code = 40;
                    resultPB.resultCode = "40";
                    resultPB.resultMsg = rpcException.getMsg();
                    return resultPB;
                }

                return null;
            }

        }
    }

    /**
     * Returns success false with code "2"/2 for a null or empty id list, without making any RPC. A
     * null result gives "30"/30, a failed result gives the server's own codes, and success gives a
     * possibly empty model list.
     */
    public static FavoriteResponse<List<MiniAppInfoModel>> queryMiniAppInfos(List<String> appIds) {
        FavoriteResponse.Builder<List<MiniAppInfoModel>> builder = new FavoriteResponse.Builder<>();

        if (appIds == null || appIds.size() == 0) {
            H5Log.w("MiniAppInfoRpc", "appIds invalid!");
            return builder.setSuccess(false)
                    .setResultCode("2")
                    .setResultIntCode(2)
                    .setResultMsg("接口参数无效")
                    .setResultData(null)
                    .create();
        }

        MiniAppInfoBatchQueryResultPB resultPB = MiniAppInfoRpc.Inner.queryMiniAppInfos(appIds);

        // Inner already turns a null success into false, so a non-null result fails here only when
        // the server reported failure.
        if (resultPB == null || resultPB.success == null || !resultPB.success) {
            H5Log.w("MiniAppInfoRpc", "queryMiniAppInfos failed!");

            // Reports the interface name, code and message with an empty extra field. A null
            // result is reported as "30" with message "unknown".
            FavoriteSpm.rpcErrorCheck("queryAppInfo",
                    resultPB == null ? "30" : resultPB.resultCode,
                    resultPB == null ? "unknown" : resultPB.resultMsg, "");
            return builder.setSuccess(false)
                    .setResultCode(resultPB != null ? resultPB.resultCode : "30")
                    .setResultIntCode(resultPB == null ? 30 : resultPB.code)
                    .setResultMsg(resultPB == null ? "查询小程序基础信息失败" : resultPB.resultMsg)
                    .setResultData(null)
                    .create();
        }

        List<MiniAppInfoModel> resultModels = new ArrayList<>();
        List<MiniAppInfoPB> miniAppInfoPBs = resultPB.miniAppInfoList;

        // An empty answer is a success with an empty list rather than null data. Callers can
        // therefore tell "nothing found" apart from a failure.
        if (miniAppInfoPBs == null || miniAppInfoPBs.size() == 0) {
            H5Log.d("MiniAppInfoRpc", "queryMiniAppInfos has no data!");
            return builder.setSuccess(true)
                    .setResultCode(resultPB.resultCode)
                    .setResultIntCode(resultPB.code)
                    .setResultMsg(resultPB.resultMsg)
                    .setResultData(resultModels)
                    .create();
        }

        MiniAppInfoModel model;
        // No entry is skipped here, unlike the recent-used query. An entry with a null appId still
        // yields a model, with appId set to "".
        for (MiniAppInfoPB infoPB : miniAppInfoPBs) {
            model = new MiniAppInfoModel();

            // 防空指针
            model.appId = infoPB.appId == null ? "" : infoPB.appId;
            model.appName = infoPB.name == null ? "" : infoPB.name;
            model.thumbUrl = infoPB.iconUrl == null ? "" : infoPB.iconUrl;
            model.desc = infoPB.slogan == null ? "" : infoPB.slogan;

            // 解析出json
            if (infoPB.extInfo != null && infoPB.extInfo.entries != null && infoPB.extInfo.entries.size() > 0) {
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < infoPB.extInfo.entries.size(); i++) {
                    EntryStringString entryStringString = infoPB.extInfo.entries.get(i);
                    // 防空指针
                    String key = entryStringString.key == null ? "" : entryStringString.key;
                    String value = entryStringString.value == null ? "" : entryStringString.value;

                    jsonObject.put(key, value);
                }
                // extJson stays unassigned when the server sent no ext entries.
                model.extJson = jsonObject.toJSONString();
            }

            // The stamp is the local time of mapping, the same for the whole batch within a
            // millisecond or so, not a time from the server.
            model.updateTimestamp = System.currentTimeMillis(); // 当前时间

            resultModels.add(model);
        }

        return builder.setSuccess(true)
                .setResultCode(resultPB.resultCode)
                .setResultIntCode(resultPB.code)
                .setResultMsg(resultPB.resultMsg)
                .setResultData(resultModels)
                .create();
    }

    /**
     * The Boolean data always equals the success flag. It is false for empty input, a null result
     * and a failed result, and true only when the server reports success.
     */
    public static FavoriteResponse<Boolean> updateRecentUseState(List<RecentUsedReportModel> RecentUseMiniAppModels) {
        FavoriteResponse.Builder<Boolean> builder = new FavoriteResponse.Builder<>();

        // An empty or null list is rejected with code "2" before any report items are built or
        // sent.
        if (RecentUseMiniAppModels == null || RecentUseMiniAppModels.size() == 0) {
            H5Log.w("MiniAppInfoRpc", "RecentUseMiniAppModels invalid!");
            return builder.setSuccess(false)
                    .setResultCode("2")
                    .setResultIntCode(2)
                    .setResultMsg("接口参数无效")
                    .setResultData(false)
                    .create();
        }

        MiniAppHistoryResultPB resultPB = MiniAppInfoRpc.Inner.updateRecentUseState(RecentUseMiniAppModels);
        // A failure with a server result is returned to the caller with the server's own code and
        // message. A null result is returned as code 2 with the invalid-parameter message.
        if (resultPB == null || resultPB.success == null || !resultPB.success) {
            StringBuffer appIds = new StringBuffer();
            RecentUsedReportModel model;
            // The report lists every input model, including those skipped from the request. A null
            // appId is written as "null". Action is the raw numeric state, so two models give
            // "appId=a&timestamp=5&action=0|appId=b&timestamp=6&action=1".
            for (int i = 0; i < RecentUseMiniAppModels.size(); i++) {
                model = RecentUseMiniAppModels.get(i);
                // appId=10000007&timestamp=2322&action=add|appId=10000008&timestamp=2322&action=delete
                appIds.append("appId=").append(model.appId).append("&");
                appIds.append("timestamp=").append(model.stateChangeTimestamp).append("&");
                appIds.append("action=").append(model.recentUseState);
                if (i != RecentUseMiniAppModels.size() - 1) {
                    appIds.append("|");
                }
            }
            // A null result is reported as code "40" with message "unknown", while the caller
            // receives code 2. The per-model report string goes in the extra field.
            FavoriteSpm.rpcErrorCheck("updateRecentUseState",
                    resultPB == null ? "40" : resultPB.resultCode,
                    resultPB == null ? "unknown" : resultPB.resultMsg, appIds.toString());
            H5Log.e("MiniAppInfoRpc", "updateRecentUseState resultPB is null!");

            return builder.setSuccess(false)
                    .setResultCode(resultPB != null ? resultPB.resultCode : "2")
                    .setResultIntCode(resultPB == null ? 2 : resultPB.code)
                    .setResultMsg(resultPB == null ? "接口参数无效" : resultPB.resultMsg)
                    .setResultData(false)
                    .create();
        }

        // success is known to be true here, so both the success flag and the data are true.
        return builder.setSuccess(resultPB.success)
                .setResultCode(resultPB.resultCode)
                .setResultIntCode(resultPB.code)
                .setResultMsg(resultPB.resultMsg)
                .setResultData(resultPB.success)
                .create();
    }

    /**
     * 查询最近使用的小程序
     */
    public static FavoriteResponse<List<MiniAppInfoModel>> queryRecentUsedMiniApps() {
        // Takes no input, so there is no parameter check. A null result returns "40"/40 with its
        // own failure message, and a failed result returns the server's codes.
        FavoriteResponse.Builder<List<MiniAppInfoModel>> builder = new FavoriteResponse.Builder<>();

        MiniAppHistoryResultPB resultPB = MiniAppInfoRpc.Inner.queryRecentUsedMiniApps();

        if (resultPB == null || resultPB.success == null || !resultPB.success) {
            H5Log.w("MiniAppInfoRpc", "queryRecentUsedMiniApps failed!");

            // Reported with an empty extra field, like the info query.
            FavoriteSpm.rpcErrorCheck("queryRecentUsedMiniApps",
                    resultPB == null ? "40" : resultPB.resultCode,
                    resultPB == null ? "unknown" : resultPB.resultMsg, "");
            return builder.setSuccess(false)
                    .setResultCode(resultPB != null ? resultPB.resultCode : "40")
                    .setResultIntCode(resultPB == null ? 40 : resultPB.code)
                    .setResultMsg(resultPB == null ? "查询最近使用的小程序失败" : resultPB.resultMsg)
                    .setResultData(null)
                    .create();
        }

        List<MiniAppInfoModel> resultModels = new ArrayList<>();
        List<MiniAppInfoPB> miniAppInfoPBs = resultPB.miniAppInfoList;

        // An empty download counts as success with an empty list.
        if (miniAppInfoPBs == null || miniAppInfoPBs.size() == 0) {
            H5Log.d("MiniAppInfoRpc", "queryRecentUsedMiniApps has no data!");
            return builder.setSuccess(true)
                    .setResultCode(resultPB.resultCode)
                    .setResultIntCode(resultPB.code)
                    .setResultMsg(resultPB.resultMsg)
                    .setResultData(resultModels)
                    .create();
        }

        MiniAppInfoModel model;
        for (MiniAppInfoPB infoPB : miniAppInfoPBs) {
            // Entries without an appId are dropped here. The appId fallback to "" below therefore
            // never applies, and the returned list can be shorter than the server's list, even
            // empty.
            if (TextUtils.isEmpty(infoPB.appId)) {
                continue;
            }
            model = new MiniAppInfoModel();

            // 防空指针
            model.appId = infoPB.appId == null ? "" : infoPB.appId;
            model.appName = infoPB.name == null ? "" : infoPB.name;
            model.thumbUrl = infoPB.iconUrl == null ? "" : infoPB.iconUrl;
            model.desc = infoPB.slogan == null ? "" : infoPB.slogan;

            // 解析出json
            if (infoPB.extInfo != null && infoPB.extInfo.entries != null && infoPB.extInfo.entries.size() > 0) {
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < infoPB.extInfo.entries.size(); i++) {
                    EntryStringString entryStringString = infoPB.extInfo.entries.get(i);
                    // 防空指针
                    String key = entryStringString.key == null ? "" : entryStringString.key;
                    String value = entryStringString.value == null ? "" : entryStringString.value;

                    jsonObject.put(key, value);
                }
                model.extJson = jsonObject.toJSONString();
            }

            // Local mapping time, not a usage time from the server.
            model.updateTimestamp = System.currentTimeMillis(); // 当前时间

            resultModels.add(model);
        }

        // Reports success with the server's codes even when every entry was dropped above and the
        // list is empty.
        return builder.setSuccess(true)
                .setResultCode(resultPB.resultCode)
                .setResultIntCode(resultPB.code)
                .setResultMsg(resultPB.resultMsg)
                .setResultData(resultModels)
                .create();

    }
}

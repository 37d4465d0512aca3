/*
 * Turns the client's operations on its list of kept mini apps into remote calls and wraps each
 * reply in a FavoriteResponse. Each public method checks its input, builds request objects from
 * its arguments, passes them to the matching Inner method, and maps the reply, or its absence, to
 * a response with a success flag, a string code, an int code, a message and data. Inner gets the
 * RpcService, makes a proxy with a fixed timeout, calls one remote method, fills null status
 * fields in the reply with defaults, and turns an RpcException into a failed reply. Every remote
 * failure is also reported through FavoriteSpm.rpcErrorCheck with an operation name, the code, the
 * message and a detail string. No state is kept between calls.
 */
package com.alipay.mobile.aompfavorite.base.rpc;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aompfavorite.base.rpc.api.MiniAppInfoQueryRpcService;
import com.alipay.mobile.aompfavorite.base.rpc.api.MiniAppKeepRpcService;
import com.alipay.mobile.aompfavorite.base.rpc.request.MiniAppInfoBatchQueryRequestPB;
import com.alipay.mobile.aompfavorite.base.rpc.request.MiniAppKeepAggregateUpdateRpcRequestPB;
import com.alipay.mobile.aompfavorite.base.rpc.request.MiniAppKeepMoveRpcRequestPB;
import com.alipay.mobile.aompfavorite.base.rpc.request.MiniAppKeepQueryRequestPB;
import com.alipay.mobile.aompfavorite.base.rpc.request.MiniAppKeepRpcRequestPB;
import com.alipay.mobile.aompfavorite.base.rpc.request.MiniAppKeepUpdatePB;
import com.alipay.mobile.aompfavorite.base.rpc.request.MiniAppMoveInfoPB;
import com.alipay.mobile.aompfavorite.base.rpc.result.BaseRpcResultPB;
import com.alipay.mobile.aompfavorite.base.rpc.result.MiniAppInfoBatchQueryResultPB;
import com.alipay.mobile.aompfavorite.base.rpc.result.MiniAppInfoPB;
import com.alipay.mobile.aompfavorite.base.rpc.result.MiniAppKeepInfoPB;
import com.alipay.mobile.aompfavorite.base.rpc.result.MiniAppKeepQueryResultPB;
import com.alipay.mobile.aompfavorite.base.spm.FavoriteSpm;
import com.alipay.mobile.aompfavorite.common.FavoriteResponse;
import com.alipay.mobile.aompfavorite.model.FavoriteModel;
import com.alipay.mobile.aompfavorite.model.LocalInvalidModel;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * All methods are static, and each one blocks its caller until the remote call returns, because
 * the Inner methods call the proxy directly and return its reply.
 */
public class FavoriteRpc {

    /**
     * Fetches the name and icon URL for each given app id. A null or empty list fails with code 2
     * and null data, before any remote call. A remote failure carries the reply's codes, or 30
     * when there was no reply. Otherwise the result is a success with one model per returned
     * entry, in reply order.
     */
    public static FavoriteResponse<List<FavoriteModel>> getMiniAppInfo(List<String> appIds) {
        FavoriteResponse.Builder<List<FavoriteModel>> builder = new FavoriteResponse.Builder<List<FavoriteModel>>();

        // Both a null list and an empty list take this path, so Inner never sends a request
        // without ids.
        if (appIds == null || appIds.size() == 0) {
            H5Log.w("FavoriteRpc", "appIds invalid!");
            return builder.
                    setSuccess(false).
                    setResultCode("2").
                    setResultIntCode(2).
                    setResultMsg("接口参数无效").
                    setResultData(null).
                    create();
        }

        MiniAppInfoBatchQueryResultPB resPB = Inner.getMiniAppInfo(appIds);
        // Inner already turns a null success into false. The null check on success only matters if
        // Inner's defaults are changed.
        if (resPB == null || resPB.success == null || !resPB.success) {
            H5Log.w("FavoriteRpc", "getMiniAppInfo failed!");
            // The fallback code "30" and the message "unknown" are used only when Inner returned
            // null. For example, a server reply with success=null arrives here as success=false
            // with resultCode "40", so the caller sees 40 and not 30.
            FavoriteSpm.rpcErrorCheck("queryAppInfo", resPB == null ? "30" : resPB.resultCode, resPB == null ? "unknown" : resPB.resultMsg, JSONObject.toJSONString(appIds));
            // In the int-code conditional the literal 30 is paired with the Integer field, so
            // resPB.code is unboxed. Inner fills a null code with 40, which keeps this from
            // throwing for any reply Inner returns.
            return builder.
                    setSuccess(false).
                    setResultCode(resPB != null ? resPB.resultCode : "30").
                    setResultIntCode(resPB == null ? 30 : resPB.code).
                    setResultMsg(resPB == null ? "查询小程序基础信息失败" : resPB.resultMsg).
                    setResultData(null).
                    create();
        }

        // The list is created before the empty check, so a reply with no entries still returns an
        // empty list and never null.
        List<FavoriteModel> models = new ArrayList<FavoriteModel>();
        List<MiniAppInfoPB> miniAppInfoPBList = resPB.miniAppInfoList;
        // A successful reply with a null or empty info list still counts as success. The caller
        // gets the reply's codes and no models.
        if (miniAppInfoPBList == null || miniAppInfoPBList.size() == 0) {
            H5Log.d("FavoriteRpc", "getMiniAppInfo has no data!");
            return builder.
                    setSuccess(true).
                    setResultCode(resPB.resultCode).
                    setResultIntCode(resPB.code).
                    setResultMsg(resPB.resultMsg).
                    setResultData(models).
                    create();
        }

        for (MiniAppInfoPB miniAppInfoPB : miniAppInfoPBList) {

            FavoriteModel model = new FavoriteModel();
            // Null id, name and icon become empty strings, so models built here never hold null in
            // these fields. Duplicate app ids in the reply stay as separate models.
            model.appId = miniAppInfoPB.appId == null ? "" : miniAppInfoPB.appId;
            model.appName = miniAppInfoPB.name == null ? "" : miniAppInfoPB.name;
            model.thumbUrl = miniAppInfoPB.iconUrl == null ? "" : miniAppInfoPB.iconUrl;
            models.add(model);

        }

        // Codes and message come straight from the reply, which Inner has already filled with
        // defaults where they were null.
        return builder.
                setSuccess(true).
                setResultCode(resPB.resultCode).
                setResultIntCode(resPB.code).
                setResultMsg(resPB.resultMsg).
                setResultData(models).
                create();
    }

    /**
     * Asks the server whether one app id is kept. appId is sent as given, with no null or empty
     * check. On failure the data is false. On success the data is the reply's hasKeep exactly as
     * received, with no default when it is null.
     */
    public static FavoriteResponse<Boolean> query(String appId) {
        final FavoriteResponse.Builder<Boolean> builder = new FavoriteResponse.Builder<Boolean>();

        MiniAppKeepQueryResultPB resPB = Inner.query(appId);
        if (resPB == null || resPB.success == null || !resPB.success) {
            H5Log.w("FavoriteRpc", "queryReportStorage failed!");
            // The detail passed to the error report is the bare app id, and the fallback code here
            // is "40".
            FavoriteSpm.rpcErrorCheck("queryReportStorage", resPB == null ? "40" : resPB.resultCode, resPB == null ? "unknown" : resPB.resultMsg, appId);
            return builder.
                    setSuccess(false).
                    setResultCode(resPB != null ? resPB.resultCode : "40").
                    setResultIntCode(resPB == null ? 40 : resPB.code).
                    setResultMsg(resPB == null ? "查询是否收藏失败" : resPB.resultMsg).
                    setResultData(false).
                    create();
        }

        // success is always true on this path, because every other value returned above.
        return builder.
                setSuccess(resPB.success).
                setResultCode(resPB.resultCode).
                setResultIntCode(resPB.code).
                setResultMsg(resPB.resultMsg).
                setResultData(resPB.hasKeep).
                create();
    }

    /**
     * Loads every kept app with its name, icon, top flag and extra string pairs. On a remote
     * failure the data is null. When the reply has no entries the data is an empty list. Otherwise
     * there is one model per entry, in reply order.
     */
    public static FavoriteResponse<List<FavoriteModel>> queryAll() {
        final FavoriteResponse.Builder<List<FavoriteModel>> builder = new FavoriteResponse.Builder<List<FavoriteModel>>();

        MiniAppKeepQueryResultPB resPB = Inner.queryAll();
        if (resPB == null || resPB.success == null || !resPB.success) {
            H5Log.w("FavoriteRpc", "queryAll failed!");
            // This call has no input, so the failure detail is an empty string.
            FavoriteSpm.rpcErrorCheck("queryAll", resPB == null ? "40" : resPB.resultCode, resPB == null ? "unknown" : resPB.resultMsg, "");
            return builder.
                    setSuccess(false).
                    setResultCode(resPB != null ? resPB.resultCode : "40").
                    setResultIntCode(resPB == null ? 40 : resPB.code).
                    setResultMsg(resPB == null ? "查询收藏小程序失败" : resPB.resultMsg).
                    setResultData(null).
                    create();
        }

        List<FavoriteModel> models = new ArrayList<FavoriteModel>();
        // The reply type is shared with query. This path reads the entry list and ignores hasKeep.
        List<MiniAppKeepInfoPB> miniAppKeepInfoPBList = resPB.keepMiniAppInfoResultList;
        if (miniAppKeepInfoPBList == null || miniAppKeepInfoPBList.size() == 0) {
            H5Log.d("FavoriteRpc", "queryAll has no data!");
            return builder.
                    setSuccess(true).
                    setResultCode(resPB.resultCode).
                    setResultIntCode(resPB.code).
                    setResultMsg(resPB.resultMsg).
                    setResultData(models).
                    create();
        }

        for (MiniAppKeepInfoPB miniAppKeepInfoPB : miniAppKeepInfoPBList) {

            FavoriteModel model = new FavoriteModel();
            model.appId = miniAppKeepInfoPB.appId == null ? "" : miniAppKeepInfoPB.appId;
            model.appName = miniAppKeepInfoPB.name == null ? "" : miniAppKeepInfoPB.name;
            model.thumbUrl = miniAppKeepInfoPB.iconUrl == null ? "" : miniAppKeepInfoPB.iconUrl;
            // A null top flag reads as false.
            model.isTop = miniAppKeepInfoPB.isTop == null ? false : miniAppKeepInfoPB.isTop;
            // ext is always set to a JSONObject, and it is empty when the reply has no extra
            // entries. Callers can read it without a null check.
            if (miniAppKeepInfoPB.extInfo == null || miniAppKeepInfoPB.extInfo.entries == null || miniAppKeepInfoPB.extInfo.entries.size() <= 0) {
                model.ext = new JSONObject();
            } else {
                JSONObject ext = new JSONObject();
                // Entries are copied in list order, so for a repeated key the later entry wins.
                for (int i = 0; i < miniAppKeepInfoPB.extInfo.entries.size(); i++) {
                    EntryStringString entry = miniAppKeepInfoPB.extInfo.entries.get(i);
                    // Null keys and values become empty strings. For example, entries (null,"a")
                    // and (null,"b") both land on key "", leaving {"":"b"}.
                    ext.put(entry.key == null ? "" : entry.key, entry.value == null ? "" : entry.value);
                }
                model.ext = ext;
            }
            models.add(model);

        }

        return builder.
                setSuccess(true).
                setResultCode(resPB.resultCode).
                setResultIntCode(resPB.code).
                setResultMsg(resPB.resultMsg).
                setResultData(models).
                create();
    }

    /**
     * Sends the given app ids with bizType in a single addKeepV1 request. A null or empty list
     * fails with code 2 and false data without calling the server. On success the data mirrors the
     * reply's success flag.
     */
    public static FavoriteResponse<Boolean> add(List<String> appIds, String bizType) {
        final FavoriteResponse.Builder<Boolean> builder = new FavoriteResponse.Builder<Boolean>();

        if (appIds == null || appIds.size() == 0) {
            H5Log.w("FavoriteRpc", "appIds invalid!");
            return builder.
                    setSuccess(false).
                    setResultCode("2").
                    setResultIntCode(2).
                    setResultMsg("接口参数无效").
                    setResultData(false).
                    create();
        }

        // TextUtils.isEmpty is true for both null and "", so a null bizType is sent as an empty
        // string.
        BaseRpcResultPB resPB = Inner.add(appIds, TextUtils.isEmpty(bizType) ? "" : bizType);
        if (resPB == null || resPB.success == null || !resPB.success) {
            H5Log.w("FavoriteRpc", "addFavorites failed!");
            // The failure detail is a JSON object built from the input. For example, ids a and b
            // with bizType x give {"appIds":["a","b"],"bizType":"x"}. It uses the caller's
            // bizType, not the normalized one.
            JSONObject errParam = new JSONObject();
            JSONArray appArr = new JSONArray();
            // The ids are copied one by one into a JSONArray, keeping their order and any
            // duplicates.
            for(String appid : appIds) {
                appArr.add(appid);
            }
            errParam.put("appIds", appArr);
            errParam.put("bizType", bizType);
            FavoriteSpm.rpcErrorCheck("add", resPB == null ? "40" : resPB.resultCode, resPB == null ? "unknown" : resPB.resultMsg, errParam.toJSONString());
            return builder.
                    setSuccess(false).
                    setResultCode(resPB != null ? resPB.resultCode : "40").
                    setResultIntCode(resPB == null ? 40 : resPB.code).
                    setResultMsg(resPB == null ? "收藏小程序失败" : resPB.resultMsg).
                    setResultData(false).
                    create();
        }

        // The data repeats the success flag, which is true here.
        return builder.
                setSuccess(resPB.success).
                setResultCode(resPB.resultCode).
                setResultIntCode(resPB.code).
                setResultMsg(resPB.resultMsg).
                setResultData(resPB.success).
                create();
    }

    /**
     * Does the same as add, but through cancelKeepV1. It uses the same input check, bizType
     * normalization and JSON failure detail, under the operation name "remove".
     */
    public static FavoriteResponse<Boolean> remove(List<String> appIds, String bizType) {
        final FavoriteResponse.Builder<Boolean> builder = new FavoriteResponse.Builder<Boolean>();

        if (appIds == null || appIds.size() == 0) {
            H5Log.w("FavoriteRpc", "appIds invalid!");
            return builder.
                    setSuccess(false).
                    setResultCode("2").
                    setResultIntCode(2).
                    setResultMsg("接口参数无效").
                    setResultData(false).
                    create();
        }

        // An empty or null bizType is sent as "", as in add.
        BaseRpcResultPB resPB = Inner.remove(appIds, TextUtils.isEmpty(bizType) ? "" : bizType);
        if (resPB == null || resPB.success == null || !resPB.success) {
            H5Log.w("FavoriteRpc", "removeFavorites failed!");
            JSONObject errParam = new JSONObject();
            JSONArray appArr = new JSONArray();
            for(String appid : appIds) {
                appArr.add(appid);
            }
            errParam.put("appIds", appArr);
            errParam.put("bizType", bizType);
            // The detail has the same shape as in add: an array of app ids plus the caller's
            // bizType.
            FavoriteSpm.rpcErrorCheck("remove", resPB == null ? "40" : resPB.resultCode, resPB == null ? "unknown" : resPB.resultMsg, errParam.toJSONString());
            return builder.
                    setSuccess(false).
                    setResultCode(resPB != null ? resPB.resultCode : "40").
                    setResultIntCode(resPB == null ? 40 : resPB.code).
                    setResultMsg(resPB == null ? "取消收藏小程序失败" : resPB.resultMsg).
                    setResultData(false).
                    create();
        }

        // On this path both the success flag and the data are true.
        return builder.
                setSuccess(resPB.success).
                setResultCode(resPB.resultCode).
                setResultIntCode(resPB.code).
                setResultMsg(resPB.resultMsg).
                setResultData(resPB.success).
                create();
    }

    /**
     * Sends locally recorded pending changes in one aggregate request, together with the app ids
     * taken from models. A null or empty invalidModels list fails with code 2 and no remote call.
     * models may be null.
     */
    public static FavoriteResponse<Boolean> syncLocalInvalids(List<LocalInvalidModel> invalidModels, List<FavoriteModel> models) {
        final FavoriteResponse.Builder<Boolean> builder = new FavoriteResponse.Builder<Boolean>();

        if (invalidModels == null || invalidModels.size() == 0) {
            H5Log.w("FavoriteRpc", "invalidModels invalid!");
            return builder.
                    setSuccess(false).
                    setResultCode("2").
                    setResultIntCode(2).
                    setResultMsg("接口参数无效").
                    setResultData(false).
                    create();
        }

        // One update entry is built per invalid model, in the same order. appId and biz are copied
        // as given, including null.
        List<MiniAppKeepUpdatePB> updateList = new ArrayList<MiniAppKeepUpdatePB>();
        for (LocalInvalidModel invalidModel : invalidModels) {
            MiniAppKeepUpdatePB updatePB = new MiniAppKeepUpdatePB();
            updatePB.appId = invalidModel.appId;
            // type: 0 = add, 1 = remove, 2 = move
            if (invalidModel.type == 0) {
                updatePB.action = "ADD_KEEP";
            } else if (invalidModel.type == 1) {
                updatePB.action = "CANCEL_KEEP";
            } else if (invalidModel.type == 2) {
                // Any other type leaves action unset, and the entry is still added and sent.
                updatePB.action = "MOVE";
            }
            updatePB.bizType = invalidModel.biz;
            updateList.add(updatePB);
        }

        // finalAppIds stays null when models is null but becomes a list, possibly empty, when
        // models is non-null. The request therefore carries null in one case and an empty list in
        // the other.
        List<String> finalAppIds = null;
        if (models != null) {
            finalAppIds = new ArrayList<String>();
            for (FavoriteModel model : models) {
                // Null elements in models are skipped. A model whose appId is null still adds a
                // null id.
                if (model != null) {
                    finalAppIds.add(model.appId);
                }
            }
        }

        // The update list and the id list go out together in a single request.
        BaseRpcResultPB resPB = Inner.syncLocalInvalids(updateList, finalAppIds);
        if (resPB == null || resPB.success == null || !resPB.success) {
            H5Log.w("FavoriteRpc", "syncLocalInvalids failed!");
            // The failure detail is the JSON of the update list, not of the models.
            FavoriteSpm.rpcErrorCheck("aggregate", resPB == null ? "40" : resPB.resultCode, resPB == null ? "unknown" : resPB.resultMsg, JSONObject.toJSONString(updateList));
            return builder.
                    setSuccess(false).
                    setResultCode(resPB != null ? resPB.resultCode : "40").
                    setResultIntCode(resPB == null ? 40 : resPB.code).
                    setResultMsg(resPB == null ? "同步缓存失效数据失败" : resPB.resultMsg).
                    setResultData(false).
                    create();
        }

        // The data mirrors success, which is true on this path.
        return builder.
                setSuccess(resPB.success).
                setResultCode(resPB.resultCode).
                setResultIntCode(resPB.code).
                setResultMsg(resPB.resultMsg).
                setResultData(resPB.success).
                create();
    }

    /**
     * Sends the given models, in list order, as move entries carrying id, name, icon and the ext
     * pairs as strings. A null or empty list fails with code 2 before any remote call. The data is
     * true only when the reply reports success.
     */
    public static FavoriteResponse<Boolean> reindex(List<FavoriteModel> models) {
        final FavoriteResponse.Builder<Boolean> builder = new FavoriteResponse.Builder<Boolean>();

        if (models == null || models.size() == 0) {
            H5Log.w("FavoriteRpc", "reindexModels invalid!");
            return builder.
                    setSuccess(false).
                    setResultCode("2").
                    setResultIntCode(2).
                    setResultMsg("接口参数无效").
                    setResultData(false).
                    create();
        }

        // moveInfos keeps the order of models, so the order in the request is the caller's list
        // order.
        List<MiniAppMoveInfoPB> moveInfos = new ArrayList<MiniAppMoveInfoPB>();
        for (FavoriteModel model : models) {
            MiniAppMoveInfoPB info = new MiniAppMoveInfoPB();
            info.appId = model.appId;
            info.name = model.appName;
            info.iconUrl = model.thumbUrl;
            // An entry list is created for every model, so a model whose ext is null still sends
            // an empty list rather than null.
            MapStringString extInfo = new MapStringString();
            extInfo.entries = new ArrayList<EntryStringString>();
            if (model.ext != null) {
                // Iteration follows the ext map's own order, so the order of the pairs is not
                // fixed by this code.
                for (Map.Entry<String, Object> ret : model.ext.entrySet()) {
                    EntryStringString entry = new EntryStringString();
                    entry.key = ret.getKey();
                    // String.valueOf turns each value into text. A nested object becomes its
                    // string form, and a null value becomes the four-letter string "null".
                    entry.value = String.valueOf(ret.getValue());
                    extInfo.entries.add(entry);
                }
            }
            info.extInfo = extInfo;
            moveInfos.add(info);
        }

        BaseRpcResultPB resPB = Inner.reindex(moveInfos);
        if (resPB == null || resPB.success == null || !resPB.success) {
            H5Log.w("FavoriteRpc", "reindexFavorite failed!");
            // The failure detail is the JSON of the input models, including their ext content.
            FavoriteSpm.rpcErrorCheck("move", resPB == null ? "40" : resPB.resultCode, resPB == null ? "unknown" : resPB.resultMsg, JSONObject.toJSONString(models));
            return builder.
                    setSuccess(false).
                    setResultCode(resPB != null ? resPB.resultCode : "40").
                    setResultIntCode(resPB == null ? 40 : resPB.code).
                    setResultMsg(resPB == null ? "移动收藏小程序失败" : resPB.resultMsg).
                    setResultData(false).
                    create();
        }

        return builder.
                setSuccess(resPB.success).
                setResultCode(resPB.resultCode).
                setResultIntCode(resPB.code).
                setResultMsg(resPB.resultMsg).
                setResultData(resPB.success).
                create();
    }

    /**
     * Sends the given app ids with bizType through addTopV1. The input check and bizType
     * normalization are the same as in add.
     */
    public static FavoriteResponse<Boolean> top(List<String> appIds, String bizType) {
        final FavoriteResponse.Builder<Boolean> builder = new FavoriteResponse.Builder<Boolean>();

        if (appIds == null || appIds.size() == 0) {
            H5Log.w("FavoriteRpc", "appIds invalid!");
            return builder.
                    setSuccess(false).
                    setResultCode("2").
                    setResultIntCode(2).
                    setResultMsg("接口参数无效").
                    setResultData(false).
                    create();
        }
        
        // As in add, a null or empty bizType is sent as "".
        BaseRpcResultPB resPB = Inner.top(appIds, TextUtils.isEmpty(bizType) ? "" : bizType);
        if (resPB == null || resPB.success == null || !resPB.success) {
            H5Log.w("FavoriteRpc", "topFavorites failed!");
            // Unlike add and remove, the failure report here carries an empty detail string, so
            // the app ids do not appear in it.
            FavoriteSpm.rpcErrorCheck("topFavorites", resPB == null ? "40" : resPB.resultCode, resPB == null ? "unknown" : resPB.resultMsg, "");
            return builder.
                    setSuccess(false).
                    setResultCode(resPB != null ? resPB.resultCode : "40").
                    setResultIntCode(resPB == null ? 40 : resPB.code).
                    setResultMsg(resPB == null ? "添加置顶失败" : resPB.resultMsg).
                    setResultData(false).
                    create();
        }

        // The data mirrors success, which is true here.
        return builder.
                setSuccess(resPB.success).
                setResultCode(resPB.resultCode).
                setResultIntCode(resPB.code).
                setResultMsg(resPB.resultMsg).
                setResultData(resPB.success).
                create();
    }

    /**
     * Does the same as top through cancelTopV1. It uses the same input check, bizType handling and
     * empty failure detail.
     */
    public static FavoriteResponse<Boolean> cancelTop(List<String> appIds, String bizType) {
        final FavoriteResponse.Builder<Boolean> builder = new FavoriteResponse.Builder<Boolean>();

        if (appIds == null || appIds.size() == 0) {
            H5Log.w("FavoriteRpc", "appIds invalid!");
            return builder.
                    setSuccess(false).
                    setResultCode("2").
                    setResultIntCode(2).
                    setResultMsg("接口参数无效").
                    setResultData(false).
                    create();
        }

        // A null bizType is again normalized to "" before sending.
        BaseRpcResultPB resPB = Inner.cancelTop(appIds, TextUtils.isEmpty(bizType) ? "" : bizType);
        if (resPB == null || resPB.success == null || !resPB.success) {
            H5Log.w("FavoriteRpc", "cancelTopFavorites failed!");
            // The detail is empty here as well, and the operation name is "cancelTopFavorites".
            FavoriteSpm.rpcErrorCheck("cancelTopFavorites", resPB == null ? "40" : resPB.resultCode, resPB == null ? "unknown" : resPB.resultMsg, "");
            return builder.
                    setSuccess(false).
                    setResultCode(resPB != null ? resPB.resultCode : "40").
                    setResultIntCode(resPB == null ? 40 : resPB.code).
                    setResultMsg(resPB == null ? "取消置顶失败" : resPB.resultMsg).
                    setResultData(false).
                    create();
        }

        // On this path both success and data are true.
        return builder.
                setSuccess(resPB.success).
                setResultCode(resPB.resultCode).
                setResultIntCode(resPB.code).
                setResultMsg(resPB.resultMsg).
                setResultData(resPB.success).
                create();
    }

    /**
     * Does the remote calls. Each method returns null when the proxy returns null or when the call
     * throws anything other than RpcException. Otherwise it returns a reply whose success,
     * resultCode and code are non-null. Every method follows the same sequence: look up the
     * service, make the proxy, set the timeout, call, then apply the defaults.
     */
    static class Inner {
        /**
         * The same value is passed to setTimeout before each of the nine remote methods.
         */
        private static final long TIMEOUT = 3000L;

        /**
         * Sends the id list as given. The outer method has already rejected null and empty lists.
         */
        static MiniAppInfoBatchQueryResultPB getMiniAppInfo(List<String> appIds) {
            // The service and the proxy are looked up on every call, and nothing is cached. Both
            // steps run outside the try, so an exception thrown there reaches the caller instead
            // of becoming a failed reply.
            RpcService rpc = (RpcService) H5Utils.findServiceByInterface(RpcService.class.getName());
            MiniAppInfoQueryRpcService miniAppInfoQueryRpcService = rpc.getRpcProxy(MiniAppInfoQueryRpcService.class);
            // The timeout is set on this proxy's invoke context before the remote method runs, so
            // it applies to that call.
            rpc.getRpcInvokeContext(miniAppInfoQueryRpcService).setTimeout(TIMEOUT);

            MiniAppInfoBatchQueryRequestPB req = new MiniAppInfoBatchQueryRequestPB();
            req.appIds = appIds;

            try {

                MiniAppInfoBatchQueryResultPB res = miniAppInfoQueryRpcService.batchQueryMiniAppInfo(req);
                // Defaults are filled only for a non-null reply. A null reply is returned as null,
                // and the outer method then uses its own fallback code.
                if (res != null) {
                    // A null success becomes false, so the outer check treats a reply without a
                    // status as a failure.
                    if (res.success == null) {
                        res.success = false;
                    }
                    if (res.resultMsg == null) {
                        res.resultMsg = "unknown";
                    }
                    // A null string code becomes "40" and a null int code becomes 40. The outer
                    // methods then unbox and pass on the codes without null checks.
                    if (res.resultCode == null) {
                        res.resultCode = "40";
                    }
                    if (res.code == null) {
                        res.code = 40;
                    }
                }

                return res;

            } catch (Exception e) {
                // Every exception is printed and logged before it is classified.
                e.printStackTrace();
                H5Log.e("FavoriteRpc.Inner", e.toString());

                // Only an RpcException becomes a failed reply. Its codes are always 40, whatever
                // the exception holds, and its message is the exception's getMsg text.
                if (e instanceof RpcException) {

                    RpcException rpcE = (RpcException) e;

                    MiniAppInfoBatchQueryResultPB resPB = new MiniAppInfoBatchQueryResultPB();
                    resPB.success = false;
                    resPB.code = 40;
                    resPB.resultCode = "40";
                    resPB.resultMsg = rpcE.getMsg();

                    return resPB;
                }

                // Any other exception yields null. The outer method then reports its own fallback
                // code and the message "unknown".
                return null;
            }
        }

        /**
         * Follows the same steps as getMiniAppInfo, but on the keep service, and calls isKeepV1
         * with a single app id.
         */
        static MiniAppKeepQueryResultPB query(String appId) {
            RpcService rpc = (RpcService) H5Utils.findServiceByInterface(RpcService.class.getName());
            MiniAppKeepRpcService miniAppKeepRpcService = rpc.getRpcProxy(MiniAppKeepRpcService.class);
            rpc.getRpcInvokeContext(miniAppKeepRpcService).setTimeout(TIMEOUT);

            MiniAppKeepQueryRequestPB req = new MiniAppKeepQueryRequestPB();
            req.appId = appId;

            try {

                // The same null defaults are applied to this reply, so query can rely on success
                // and code being set.
                MiniAppKeepQueryResultPB res = miniAppKeepRpcService.isKeepV1(req);
                if (res != null) {
                    if (res.success == null) {
                        res.success = false;
                    }
                    if (res.resultMsg == null) {
                        res.resultMsg = "unknown";
                    }
                    if (res.resultCode == null) {
                        res.resultCode = "40";
                    }
                    if (res.code == null) {
                        res.code = 40;
                    }
                }

                return res;

            } catch (Exception e) {
                e.printStackTrace();
                H5Log.e("FavoriteRpc.Inner", e.toString());

                // As above, an RpcException becomes a failed reply with code 40 and the
                // exception's message.
                if (e instanceof RpcException) {

                    RpcException rpcE = (RpcException) e;

                    MiniAppKeepQueryResultPB resPB = new MiniAppKeepQueryResultPB();
                    resPB.success = false;
                    resPB.code = 40;
                    resPB.resultCode = "40";
                    resPB.resultMsg = rpcE.getMsg();

                    return resPB;
                }

                return null;
            }
        }

        /**
         * The request is sent with no fields set. The call goes to queryKeepV1 and uses the same
         * defaults and exception handling.
         */
        static MiniAppKeepQueryResultPB queryAll() {
            RpcService rpc = (RpcService) H5Utils.findServiceByInterface(RpcService.class.getName());
            MiniAppKeepRpcService miniAppKeepRpcService = rpc.getRpcProxy(MiniAppKeepRpcService.class);
            rpc.getRpcInvokeContext(miniAppKeepRpcService).setTimeout(TIMEOUT);

            MiniAppKeepQueryRequestPB req = new MiniAppKeepQueryRequestPB();

            try {

                // The reply carries the entry list that queryAll turns into models.
                MiniAppKeepQueryResultPB res = miniAppKeepRpcService.queryKeepV1(req);
                if (res != null) {
                    if (res.success == null) {
                        res.success = false;
                    }
                    if (res.resultMsg == null) {
                        res.resultMsg = "unknown";
                    }
                    if (res.resultCode == null) {
                        res.resultCode = "40";
                    }
                    if (res.code == null) {
                        res.code = 40;
                    }
                }

                return res;

            } catch (Exception e) {
                e.printStackTrace();
                H5Log.e("FavoriteRpc.Inner", e.toString());

                if (e instanceof RpcException) {

                    RpcException rpcE = (RpcException) e;

                    MiniAppKeepQueryResultPB resPB = new MiniAppKeepQueryResultPB();
                    resPB.success = false;
                    resPB.code = 40;
                    resPB.resultCode = "40";
                    resPB.resultMsg = rpcE.getMsg();

                    return resPB;
                }

                return null;
            }
        }

        /**
         * Sends the id list and the already normalized bizType through addKeepV1.
         */
        static BaseRpcResultPB add(List<String> appIds, String bizType) {
            RpcService rpc = (RpcService) H5Utils.findServiceByInterface(RpcService.class.getName());
            MiniAppKeepRpcService miniAppKeepRpcService = rpc.getRpcProxy(MiniAppKeepRpcService.class);
            rpc.getRpcInvokeContext(miniAppKeepRpcService).setTimeout(TIMEOUT);

            MiniAppKeepRpcRequestPB req = new MiniAppKeepRpcRequestPB();
            req.appIds = appIds;
            req.bizType = bizType;

            try {

                // Only success, resultMsg, resultCode and code get defaults. Other reply fields
                // are left as received.
                BaseRpcResultPB res = miniAppKeepRpcService.addKeepV1(req);
                if (res != null) {
                    if (res.success == null) {
                        res.success = false;
                    }
                    if (res.resultMsg == null) {
                        res.resultMsg = "unknown";
                    }
                    if (res.resultCode == null) {
                        res.resultCode = "40";
                    }
                    if (res.code == null) {
                        res.code = 40;
                    }
                }

                return res;

            } catch (Exception e) {
                e.printStackTrace();
                H5Log.e("FavoriteRpc.Inner", e.toString());

                // A remote exception of this kind becomes a failed reply, so add sees a code of 40
                // and the exception's message.
                if (e instanceof RpcException) {

                    RpcException rpcE = (RpcException) e;

                    BaseRpcResultPB resPB = new BaseRpcResultPB();
                    resPB.success = false;
                    resPB.code = 40;
                    resPB.resultCode = "40";
                    resPB.resultMsg = rpcE.getMsg();

                    return resPB;
                }

                return null;
            }
        }

        /**
         * Same as add, but calls cancelKeepV1.
         */
        static BaseRpcResultPB remove(List<String> appIds, String bizType) {
            RpcService rpc = (RpcService) H5Utils.findServiceByInterface(RpcService.class.getName());
            MiniAppKeepRpcService miniAppKeepRpcService = rpc.getRpcProxy(MiniAppKeepRpcService.class);
            rpc.getRpcInvokeContext(miniAppKeepRpcService).setTimeout(TIMEOUT);

            MiniAppKeepRpcRequestPB req = new MiniAppKeepRpcRequestPB();
            req.appIds = appIds;
            req.bizType = bizType;

            try {

                // The reply is given the same null defaults before it is returned to remove.
                BaseRpcResultPB res = miniAppKeepRpcService.cancelKeepV1(req);
                if (res != null) {
                    if (res.success == null) {
                        res.success = false;
                    }
                    if (res.resultMsg == null) {
                        res.resultMsg = "unknown";
                    }
                    if (res.resultCode == null) {
                        res.resultCode = "40";
                    }
                    if (res.code == null) {
                        res.code = 40;
                    }
                }

                return res;

            } catch (Exception e) {
                e.printStackTrace();
                H5Log.e("FavoriteRpc.Inner", e.toString());

                if (e instanceof RpcException) {

                    RpcException rpcE = (RpcException) e;

                    BaseRpcResultPB resPB = new BaseRpcResultPB();
                    resPB.success = false;
                    resPB.code = 40;
                    resPB.resultCode = "40";
                    resPB.resultMsg = rpcE.getMsg();

                    return resPB;
                }

                return null;
            }
        }

        /**
         * Sends the update list and finalAppIds in one aggregate request through
         * aggregateKeepUpdateOperationV1. finalAppIds may be null.
         */
        static BaseRpcResultPB syncLocalInvalids(List<MiniAppKeepUpdatePB> updateList, List<String> finalAppIds) {
            RpcService rpc = (RpcService) H5Utils.findServiceByInterface(RpcService.class.getName());
            MiniAppKeepRpcService miniAppKeepRpcService = rpc.getRpcProxy(MiniAppKeepRpcService.class);
            rpc.getRpcInvokeContext(miniAppKeepRpcService).setTimeout(TIMEOUT);

            MiniAppKeepAggregateUpdateRpcRequestPB req = new MiniAppKeepAggregateUpdateRpcRequestPB();
            req.updateList = updateList;
            req.finalAppIds = finalAppIds;

            try {

                // The null defaults applied here let syncLocalInvalids read success and code
                // directly.
                BaseRpcResultPB res = miniAppKeepRpcService.aggregateKeepUpdateOperationV1(req);
                if (res != null) {
                    if (res.success == null) {
                        res.success = false;
                    }
                    if (res.resultMsg == null) {
                        res.resultMsg = "unknown";
                    }
                    if (res.resultCode == null) {
                        res.resultCode = "40";
                    }
                    if (res.code == null) {
                        res.code = 40;
                    }
                }

                return res;

            } catch (Exception e) {
                e.printStackTrace();
                H5Log.e("FavoriteRpc.Inner", e.toString());

                // An RpcException becomes a failed reply with code 40. Any other exception returns
                // null to the outer method.
                if (e instanceof RpcException) {

                    RpcException rpcE = (RpcException) e;

                    BaseRpcResultPB resPB = new BaseRpcResultPB();
                    resPB.success = false;
                    resPB.code = 40;
                    resPB.resultCode = "40";
                    resPB.resultMsg = rpcE.getMsg();

                    return resPB;
                }

                return null;
            }
        }

        /**
         * Sends the move entries, in the order built by reindex, through moveMiniAppKeepV1.
         */
        static BaseRpcResultPB reindex(List<MiniAppMoveInfoPB> miniAppMoveInfoList) {
            RpcService rpc = (RpcService) H5Utils.findServiceByInterface(RpcService.class.getName());
            MiniAppKeepRpcService miniAppKeepRpcService = rpc.getRpcProxy(MiniAppKeepRpcService.class);
            rpc.getRpcInvokeContext(miniAppKeepRpcService).setTimeout(TIMEOUT);

            MiniAppKeepMoveRpcRequestPB req = new MiniAppKeepMoveRpcRequestPB();
            req.miniAppMoveInfoList = miniAppMoveInfoList;

            try {

                // The same null defaults apply to this reply.
                BaseRpcResultPB res = miniAppKeepRpcService.moveMiniAppKeepV1(req);
                if (res != null) {
                    if (res.success == null) {
                        res.success = false;
                    }
                    if (res.resultMsg == null) {
                        res.resultMsg = "unknown";
                    }
                    if (res.resultCode == null) {
                        res.resultCode = "40";
                    }
                    if (res.code == null) {
                        res.code = 40;
                    }
                }

                return res;

            } catch (Exception e) {
                e.printStackTrace();
                H5Log.e("FavoriteRpc.Inner", e.toString());

                // An RpcException maps to code 40 with its message. Other exceptions return null.
                if (e instanceof RpcException) {

                    RpcException rpcE = (RpcException) e;

                    BaseRpcResultPB resPB = new BaseRpcResultPB();
                    resPB.success = false;
                    resPB.code = 40;
                    resPB.resultCode = "40";
                    resPB.resultMsg = rpcE.getMsg();

                    return resPB;
                }

                return null;
            }
        }

        /**
         * Sends the ids and the normalized bizType through addTopV1, using the same request type
         * as add.
         */
        static BaseRpcResultPB top(List<String> appIds, String bizType) {
            RpcService rpc = (RpcService) H5Utils.findServiceByInterface(RpcService.class.getName());
            MiniAppKeepRpcService miniAppKeepRpcService = rpc.getRpcProxy(MiniAppKeepRpcService.class);
            rpc.getRpcInvokeContext(miniAppKeepRpcService).setTimeout(TIMEOUT);

            MiniAppKeepRpcRequestPB req = new MiniAppKeepRpcRequestPB();
            req.appIds = appIds;
            req.bizType = bizType;

            try {

                // The reply is given the standard null defaults before it is returned to top.
                BaseRpcResultPB res = miniAppKeepRpcService.addTopV1(req);
                if (res != null) {
                    if (res.success == null) {
                        res.success = false;
                    }
                    if (res.resultMsg == null) {
                        res.resultMsg = "unknown";
                    }
                    if (res.resultCode == null) {
                        res.resultCode = "40";
                    }
                    if (res.code == null) {
                        res.code = 40;
                    }
                }

                return res;

            } catch (Exception e) {
                e.printStackTrace();
                H5Log.e("FavoriteRpc.Inner", e.toString());

                if (e instanceof RpcException) {

                    RpcException rpcE = (RpcException) e;

                    BaseRpcResultPB resPB = new BaseRpcResultPB();
                    resPB.success = false;
                    resPB.code = 40;
                    resPB.resultCode = "40";
                    resPB.resultMsg = rpcE.getMsg();

                    return resPB;
                }

                return null;
            }
        }

        /**
         * Same as top, but calls cancelTopV1.
         */
        static BaseRpcResultPB cancelTop(List<String> appIds, String bizType) {
            RpcService rpc = (RpcService) H5Utils.findServiceByInterface(RpcService.class.getName());
            MiniAppKeepRpcService miniAppKeepRpcService = rpc.getRpcProxy(MiniAppKeepRpcService.class);
            rpc.getRpcInvokeContext(miniAppKeepRpcService).setTimeout(TIMEOUT);

            MiniAppKeepRpcRequestPB req = new MiniAppKeepRpcRequestPB();
            req.appIds = appIds;
            req.bizType = bizType;

            try {

                // The standard null defaults are applied so that cancelTop can read the status
                // fields directly.
                BaseRpcResultPB res = miniAppKeepRpcService.cancelTopV1(req);
                if (res != null) {
                    if (res.success == null) {
                        res.success = false;
                    }
                    if (res.resultMsg == null) {
                        res.resultMsg = "unknown";
                    }
                    if (res.resultCode == null) {
                        res.resultCode = "40";
                    }
                    if (res.code == null) {
                        res.code = 40;
                    }
                }

                return res;

            } catch (Exception e) {
                e.printStackTrace();
                H5Log.e("FavoriteRpc.Inner", e.toString());

                // This is the last exception mapping. It is the same as the others: RpcException
                // gives a failed reply with code 40, and anything else gives null.
                if (e instanceof RpcException) {

                    RpcException rpcE = (RpcException) e;

                    BaseRpcResultPB resPB = new BaseRpcResultPB();
                    resPB.success = false;
                    resPB.code = 40;
                    resPB.resultCode = "40";
                    resPB.resultMsg = rpcE.getMsg();

                    return resPB;
                }

                return null;
            }
        }

    }

}

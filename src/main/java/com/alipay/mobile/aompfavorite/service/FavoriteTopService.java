/*
 * Pins favorite mini-apps to the top, and only through the server. onHandleRequest applies the
 * same three input checks as FavoriteRemoveService, then, under the shared write lock, calls
 * FavoriteRpc.top when TinyAppConfig enables RPC and otherwise fails with code 40.
 * onFavoriteResponseCallback passes a success on as a bridge result and any failure, including the
 * code 2 input errors, as a bridge error with the response's code and message.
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

public class FavoriteTopService extends AbsFavoriteWriteService implements IFavoritePluginTaskCallback<JSONArray, Boolean>, IFavoriteSubService<JSONArray, Boolean> {

    private static FavoriteTopService sInstance = new FavoriteTopService();

    private FavoriteTopService(){
    }

    public static FavoriteTopService getInstance(){
        return sInstance;
    }

    /**
     * Unlike removal, no broadcast or notification is sent here; only the bridge receives the
     * outcome.
     */
    @Override
    public void onFavoriteResponseCallback(FavoriteRequest<JSONArray> request, FavoriteResponse<Boolean> result) {
        if (result.success) {
            JSONObject resultParam = new JSONObject();
            resultParam.put("success", true);
            resultParam.put("resultCode", result.resultIntCode);
            resultParam.put("resultMsg", result.resultMsg);
            request.bridgeContext.sendBridgeResult(resultParam);
        }else {
            request.bridgeContext.sendError(result.resultIntCode, result.resultMsg);
        }
    }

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

        try{
            sLock.writeLock().lock();

            List<String> appIds = new ArrayList<>();
            for (Object appId : request.param){
                // A non-String element throws ClassCastException, which the catch below reports as
                // code 3.
                appIds.add((String) appId);
            }

            // The server call runs while the write lock is held, so other writes through sLock
            // wait for its reply.
            if(TinyAppConfig.getInstance().getFavoriteUseRpc()){
                uploadLocalInvalids("a5.3");
                return FavoriteRpc.top(appIds, request.biz);
            }else{
                // Without RPC, pinning is refused with code 40 and resultData false, since no
                // local path exists.
                return responseBuilder.setSuccess(false).setResultCode("40").setResultIntCode(40).setResultMsg("添加置顶失败").setResultData(false).create();
            }
        } catch (Exception e) {
            // Any exception, such as a bad id or one thrown by the server call, becomes code 3,
            // and the finally block still releases the lock.
            e.printStackTrace();
            H5Log.e(getClass().getName(), e.toString());
            return responseBuilder.setSuccess(false).setResultCode("3").setResultIntCode(3).setResultMsg("unknown error").setResultData(false).create();
        } finally {
            sLock.writeLock().unlock();
        }

    }

}

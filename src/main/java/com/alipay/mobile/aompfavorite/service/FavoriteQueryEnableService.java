/*
 * Answers whether a mini app may be added to favorites, for a bridge call. onHandleRequest reads
 * appId and page from the request map and runs a chain of checks, returning at the first one that
 * decides. A veto sets resultData false but keeps success true. Missing input, page, provider or
 * service sets success false with code 2 or 3, and so does any thrown exception.
 * onFavoriteResponseCallback turns the response into the bridge reply: an error on failure,
 * otherwise a canFavorite flag.
 */
package com.alipay.mobile.aompfavorite.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aompfavorite.FavoriteUtils;
import com.alipay.mobile.aompfavorite.common.FavoriteRequest;
import com.alipay.mobile.aompfavorite.common.FavoriteResponse;
import com.alipay.mobile.aompfavorite.common.IFavoritePluginTaskCallback;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.H5TinyAppProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.provider.H5TinyAppProviderImpl;
import com.alipay.mobile.nebulacore.util.TinyAppParamUtils;

import java.util.Map;

public class FavoriteQueryEnableService extends AbsFavoriteLockedService implements IFavoritePluginTaskCallback<Map<String, Object>, Boolean>, IFavoriteSubService<Map<String, Object>, Boolean> {

    /**
     * Created eagerly when the class loads; the private constructor means getInstance is the only
     * way to reach it.
     */
    private static FavoriteQueryEnableService sInstance = new FavoriteQueryEnableService();

    private FavoriteQueryEnableService() {
    }

    public static FavoriteQueryEnableService getInstance() {
        return sInstance;
    }

    @Override
    public void onFavoriteResponseCallback(FavoriteRequest<Map<String, Object>> request, FavoriteResponse<Boolean> response) {
        if (!response.success) {
            request.bridgeContext.sendError(response.resultIntCode, response.resultMsg);
        } else {
            JSONObject result = new JSONObject();
            // A null resultData is reported as false, so canFavorite is always a boolean.
            result.put("canFavorite", response.resultData == null ? false : response.resultData);
            request.bridgeContext.sendBridgeResult(result);
        }
    }

    @Override
    public FavoriteResponse<Boolean> onHandleRequest(FavoriteRequest<Map<String, Object>> request) {
        FavoriteResponse.Builder builder = FavoriteResponse.getBuilder();
        // Starts from the positive answer: success true, code 0, data true. Each early return
        // below overrides only the fields it needs, so a veto (blacklist, hidden menu, RPC menu)
        // still reports success true and code 0, with data false.
        builder.setSuccess(true)
                .setResultCode("0").setResultIntCode(0)
                .setResultMsg("查询是否可收藏成功")
                .setResultData(true);

        try {
            Map<String, Object> requestData = request.param;
            // A value of the wrong type under either key throws ClassCastException, which the
            // catch below turns into the code 3 failure.
            String appId = (String) requestData.get("appId");
            H5Page h5Page = (H5Page) requestData.get("page");

            // appId is checked before the page, so a request missing both reports code 2, not 3.
            if (TextUtils.isEmpty(appId)) {
                H5Log.e(getClass().getName(), "appId isEmpty!");
                builder.setSuccess(false)
                        .setResultCode("2").setResultIntCode(2)
                        .setResultMsg("查询是否可收藏失败")
                        .setResultData(false);
                return builder.create();
            }

            // A blacklisted app is a normal answer, not an error: success stays true and only the
            // data becomes false.
            if (!FavoriteUtils.allowedShowFavoriteMenu(appId)) {
                H5Log.d(getClass().getName(), "appId in black list");
                builder.setResultData(false);
                return builder.create();
            }

            if (h5Page == null) {
                H5Log.e(getClass().getName(), "page is null!");
                builder.setSuccess(false)
                        .setResultCode("3").setResultIntCode(3)
                        .setResultMsg("查询是否可收藏失败")
                        .setResultData(false);
                return builder.create();
            }

            // The result is cast to the implementation class because the two menu checks below are
            // called on it; a provider of any other class throws and ends in code 3.
            H5TinyAppProviderImpl tinyAppProvider = (H5TinyAppProviderImpl) H5Utils.getProvider(H5TinyAppProvider.class.getName());
            if (tinyAppProvider == null) {
                H5Log.e(getClass().getName(), "provider is null!");
                builder.setSuccess(false)
                        .setResultCode("3").setResultIntCode(3)
                        .setResultMsg("查询是否可收藏失败")
                        .setResultData(false);
                return builder.create();
            }

            /***
             * 通过后置H5隐藏收藏按钮开关的禁用收藏菜单逻辑
             */
            if (appId.equals(TinyAppParamUtils.getAppId(h5Page))) {
                // The developer's hide switch is consulted only when the page belongs to the
                // queried appId; for another app's id this check is skipped.
                if (tinyAppProvider.favoriteMenuItemHideByJSAPI(h5Page)) {
                    H5Log.d(getClass().getName(), "favorite menu option is hidden by developer");
                    builder.setResultData(false);
                    return builder.create();
                }
            }

            /**
             * 通过rpc result判断是否有收藏菜单
             */
            Boolean rpcContainsFavoriteItem = tinyAppProvider.rpcResultContainsFavoriteItem(h5Page, appId);
            // Only an explicit false vetoes. A null (no answer) or true falls through to the app
            // lookup.
            if (rpcContainsFavoriteItem != null && !rpcContainsFavoriteItem) {
                H5Log.d(getClass().getName(), "menu rpc has no favorite");
                builder.setResultData(false);
                return builder.create();
            }

            AppManageService appManageService = (AppManageService)
                    H5Utils.findServiceByInterface(AppManageService.class.getName());
            if (appManageService == null) {
                H5Log.e(getClass().getName(), "appManageService is null!");
                builder.setSuccess(false)
                        .setResultCode("3").setResultIntCode(3)
                        .setResultMsg("查询是否可收藏失败")
                        .setResultData(false);
                return builder.create();
            }

            App app = appManageService.getAppById(appId);
            // The app's own canCollected flag is the final answer. When the app is not found, the
            // default data of true set at the start is returned.
            if (app != null) {
                return builder.setResultData(app.canCollected()).create();
            }
            H5Log.e(getClass().getName(), "app is null!");
            return builder.create();
        } catch (Exception e) {
            // Any exception leaves the try and falls through to the shared code 3 failure below.
            e.printStackTrace();
            H5Log.e(getClass().getName(), e.toString());
        }

        return builder.setSuccess(false)
                .setResultCode("3").setResultIntCode(3)
                .setResultMsg("查询是否可收藏失败")
                .setResultData(false).create();
    }
}

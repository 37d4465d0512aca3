/*
 * Exposes container operations to the hybrid front end under the "container" domain. Each
 * @HeMethod reads its parameters from the call through JsonUtil, hands them with the context's
 * Activity to the HxContainerSdk singleton, and replies with {"success": boolean} built from the
 * SDK's result. Missing required input ends the call early through _failure without reaching the
 * SDK. An HeApiException thrown by the SDK goes to handleHeApiException instead of a success
 * reply.
 */
package com.milavan.wireless.hybridx.ecology.api.container;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.container.bean.BtnItem;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

/**
 * 用于处理容器的相关操作
 * 设置容器的标题/申请拦截手势返回/显示隐藏导航区/设置导航区功能按钮
 */

@HeDomain(name = "container")
public class HxContainerApi extends CustomApi {

    // 设置页面标题
    @HeMethod
    public void setTitle(IHybridContext hybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));
        String title = jsonUtil.getParamString("title", null);

        // TextUtils.isEmpty rejects only null and "", so a whitespace-only title passes here,
        // unlike the trimmed checks in the event API.
        if (TextUtils.isEmpty(title)) {
            _failure(hybridContext, "1001", "title is null");
            return;
        }

        try {
            // The SDK returns false without touching the service when checkService does not return
            // true, so success:false can also mean that no container service was available.
            boolean result = HxContainerSdk.getInstance().setTitle(title, hybridContext.getActivity());

            JsonUtil resultJson = new JsonUtil();
            resultJson.addParamBoolean("success", result);
            _success(hybridContext, resultJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }

    // 是否拦截返回手势
    @HeMethod
    public void setInterceptOnBack(final IHybridContext hybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));
        // A call without "isIntercept" passes false to the SDK.
        boolean intercept = jsonUtil.getParamBoolean("isIntercept", false);
        try {
            boolean result = HxContainerSdk.getInstance().setInterceptOnBack(intercept, hybridContext.getActivity());
            JsonUtil resultJson = new JsonUtil();
            resultJson.addParamBoolean("success", result);
            _success(hybridContext, resultJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }

    // 显示隐藏导航栏
    @HeMethod
    public void showNavigationBar(final IHybridContext hybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));
        // A call without "isShow" passes false, which asks for the bar to be hidden.
        boolean show = jsonUtil.getParamBoolean("isShow", false);

        try {
            boolean result = HxContainerSdk.getInstance().showNavigationBar(show, hybridContext.getActivity());
            JsonUtil resultJson = new JsonUtil();
            resultJson.addParamBoolean("success", result);
            _success(hybridContext, resultJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }

    // 导航右侧功能按钮
    @HeMethod
    public void setNavigationRightItems(final IHybridContext hybridContext) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(hybridContext));
        JSONArray params = jsonUtil.getParamJsonArray("items", null);

        try {
            // A missing "items" key and an empty array both fail with code -1002; an empty list is
            // never sent to the SDK to clear the buttons.
            if (params != null && params.size() != 0) {
                // The array keeps the front end's order. For example, items
                // [{"text":"A"},{"text":"B"}] gives a two-element array whose index 0 is built
                // from the "A" object.
                BtnItem[] itemsArr = new BtnItem[params.size()];
                for (int i = 0; i < params.size(); i++) {
                    JSONObject param = params.getJSONObject(i);
                    // Each JSON object is converted by JsonUtil into a BtnItem and matched to its
                    // public fields.
                    itemsArr[i] = JsonUtil.jsonObject2Object(param, BtnItem.class);
                }

                boolean result = HxContainerSdk.getInstance().setNavigationRightItems(itemsArr, hybridContext.getActivity());
                JsonUtil resultJson = new JsonUtil();
                resultJson.addParamBoolean("success", result);
                _success(hybridContext, resultJson.buildParamJSONObject());
            } else {
                _failure(hybridContext, "-1002", "操作失败");
            }
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }
}

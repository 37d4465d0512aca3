/*
 * Gives hybrid pages access to offline order data under "preload": cached preload data per task
 * order, a remote reload of custom groups, a cached tinyphone number, and moving a card into
 * another custom group. Methods read their JSON params through JsonUtil. getCache and getTinyPhone
 * reply with _success, or with _failure using -2 for missing or unusable input and -1 for
 * exceptions. reloadCustomGroup and moveToNewGroup send no reply.
 */
package com.weldaro.rider.hx;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.base.IAction;
import com.milavan.component.bean.CustomGroupResponse;
import com.milavan.component.offline.CardManager;
import com.milavan.component.offline.GroupManager;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.offline.OrderGroup;
import com.milavan.component.util.OrderUtil;
import com.milavan.foundation.base.IOrder;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name = "preload")
public class HxPreload extends CustomApi {

    @HeMethod
    public void getCache(IHybridContext context) {
        try {
            JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String taskOrderId = jsonUtil.getParamString("taskOrderId", null);
        // The scene is read from the key "scence" and defaults to 1.
        int scene =jsonUtil.getParamInt("scence", 1);
        String datatype = jsonUtil.getParamString("datatype", null);

        // A missing or empty taskOrderId fails with -2 before any lookup.
        if (TextUtils.isEmpty(taskOrderId)) {

                _failure(context, "-2", "taskOrderId is null");

            return;
        }
        JSONObject cacheData = null;
        // Without a datatype, no lookup runs and the page gets success with null data.
        if (!TextUtils.isEmpty(datatype)) {
            cacheData = OfflineManager.getInstance().getPreloadData(scene, taskOrderId, datatype);
        }
        _success(context, cacheData);

        } catch (Exception e) {
            // Any exception, including one thrown while reading params, becomes failure -1.
            _failure(context, "-1", "unknow fail");
        }
    }

    @HeMethod
    public void reloadCustomGroup(IHybridContext context) {
        // Both callbacks are empty, so the page is never told how the reload went.
        GroupManager.getInstance().loadFromRemote(new IAction<CustomGroupResponse>() {
            @Override
            public void onSuccess(CustomGroupResponse response) {
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    @HeMethod
    public void getTinyPhone(IHybridContext context) {
        try {
            // A null activity ends the call with no answer at all, not a failure.
            if (context.getActivity() == null) {
                return;

            }
            JsonUtil jsonUtil = new JsonUtil(_getParams(context));
            String taskOrderId = jsonUtil.getParamString("taskOrderId", null);
            String productCode = jsonUtil.getParamString("collectUnitId", null);
            // origin defaults to 2, and 2 is the only value that triggers the lookup; any other
            // origin falls through to failure -2.
            int from = jsonUtil.getParamInt("origin", 2);
            int refresh = jsonUtil.getParamInt("refresh", 1);
            if (from == 2) {

                OrderUtil.PhoneItem tinyphone = OrderUtil.getTinyphone(taskOrderId);
                if (tinyphone != null && !TextUtils.isEmpty(tinyphone.phone)) {
                    JSONObject data = new JSONObject();
                    JSONObject res = new JSONObject();
                    res.put("data", data);
                    // The reply has the shape {data: {tinyphone, bindEndTime}}, with endTime
                    // converted to a string.
                    data.put("tinyphone", tinyphone.phone);
                    data.put("bindEndTime", tinyphone.endTime + "");
                    _success(context, res);
                    // The refresh runs after the reply is sent, and only when refresh is 1 (the
                    // default) and collectUnitId is present. For example, refresh 0 returns the
                    // cached number without refreshing it.
                    if (refresh == 1 && !TextUtils.isEmpty(productCode)) {
                        OrderUtil.checkPreloadTinyphone(taskOrderId, productCode);
                    }
                    return;
                }
            }
            // Reached when origin is not 2 or when no non-empty tinyphone is cached for the order.
            _failure(context, "-2", "获取失败");
        } catch (Exception e) {
            e.printStackTrace();
            _failure(context, "-1", "解析异常");
        }

    }

    /**
     * 更新自定义分组中的编辑状态信息
     */
    @HeMethod
    public void moveToNewGroup(IHybridContext context) {
        try {
            JsonUtil jsonUtil = new JsonUtil(_getParams(context));
            String origin = jsonUtil.getParamString("origin", null);
            String cardId = jsonUtil.getParamString("cardId", null);
            String groupInfo = jsonUtil.getParamString("groupInfo", null);
            if (!TextUtils.isEmpty(cardId) && !TextUtils.isEmpty(groupInfo)) {
                // origin "1" maps to carrier 2; any other value, null included, maps to carrier 1.
                int carrier = "1".equals(origin) ? 2 : 1;
                OrderGroup originGroup = OfflineManager.getInstance().getGroup(carrier);
                if (originGroup != null) {
                    IOrder order = originGroup.getOrder(cardId);
                    if (order != null) {
                        // Only a card actually found in the source group gets setTop(order,
                        // false).
                        CardManager.getInstance().setTop(order, false);
                    }
                }
            }
            // Runs whether or not cardId and groupInfo were present, so null values can reach
            // cacheGroupEditInfo. No answer is sent to the page.
            GroupManager.getInstance().cacheGroupEditInfo(origin, cardId, groupInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

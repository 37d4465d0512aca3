/*
 * Loads the courier's delivery list in one request and splits the response into a pending section
 * and a completed section. parseJSONObject2ResultList fills the public lists, counts and label
 * numbers as side effects. It then returns a single result whose rows are the sections chosen by
 * isNeedShowToDelivery and isNeedShowComplete. Subclasses call the parser, read those public
 * fields afterwards, and override the two hooks to pick which section appears.
 */
package com.milavan.sdk.deliverydatasource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.wireless.locus.SimpleLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 针对派件订单列表页扩的dataSource
 */
public class DeliveryOrderListDataSource extends VolleyLoader<DeliveryOrder> {
    public List<DeliveryOrder> toDeliveryOrderList = new ArrayList<DeliveryOrder>();
    public List<DeliveryOrder> completeOrderList = new ArrayList<DeliveryOrder>();

    /**
     * Each size comes from the last parse that found its section's item array; a response without
     * that array leaves the earlier value and list in place.
     */
    public int mOrdersToDispatchSize;
    public int mCompletedOrdersSize; // 已完成区域区域大小
    public int mServiceOrderSize;
    public int undoLabelNum = 0;
    public int completeLabelNum = 0;

    /**
     * The result of the most recent parse, reassigned every time parseJSONObject2ResultList
     * returns.
     */
    public ResultList<DeliveryOrder> mEntireOrders;

    @Override
    public String getRequestMethod() {
        return "milavan.yima.dispatch.alist.get";
    }

    @Override
    public TreeMap<String, String> getRequestParams(long moreStartId) {
        TreeMap<String, String> params = new TreeMap<>();
        SimpleLocation location = CourierSDK.instance().getLatestLocation();
        if (location !=null) {
            params.put("longitude", Double.toString(location.getLongitude()));//经度
            params.put("latitude",  Double.toString(location.getLatitude()));//纬度
        } else {
            params.put("longitude", "0");
            params.put("latitude", "0");
        }
        return params;
    }

    @Override
    public ResultList<DeliveryOrder> parseJSONObject2ResultList(JSONObject response) {
        ResultList<DeliveryOrder> result = new ResultList<>();
        List<DeliveryOrder> wholeList = new ArrayList<>();

        if (response != null) {
            // 待派件订单
            if (response.has("doc_dispatch_item_list")) {
                try {
                    // This parse supplies only the result's metadata; its rows are replaced below
                    // by wholeList.
                    result = JSON.parseObject(
                            response.getJSONObject("doc_dispatch_item_list").toString(),
                            new TypeReference<ResultList<DeliveryOrder>>() {}
                    );

                    // 单独处理数据,防止数据为空时crash
                    if (response.has("doc_dispatch_item_list")
                            && response.getJSONObject("doc_dispatch_item_list")
                                       .has("doc_daily_dispatch_item")) {
                        List<DeliveryOrder> orders = JSON.parseArray(
                                response.getJSONObject("doc_dispatch_item_list")
                                        .getJSONArray("doc_daily_dispatch_item").toString(),
                                DeliveryOrder.class
                        );

                        // The size is recorded before the visibility check, so counts follow the
                        // server data even when this section is hidden.
                        mOrdersToDispatchSize = orders.size();
                        toDeliveryOrderList.clear();
                        toDeliveryOrderList.addAll(orders);

                        if (isNeedShowToDelivery()) {
                            wholeList.addAll(orders);
                        }
                    }

                } catch (Exception exc) {
                    // Errors are only logged, so a broken section adds no rows while the next
                    // section is still parsed.
                    exc.printStackTrace();
                }
            }

            // 已派件订单
            if (response.has("doc_dispatch_item_complete_list")) {
                try {
                    result = JSON.parseObject(
                            response.getJSONObject("doc_dispatch_item_complete_list").toString(),
                            new TypeReference<ResultList<DeliveryOrder>>() {}
                    );

                    // 单独处理数据,防止数据为空时crash
                    if (response.has("doc_dispatch_item_complete_list")
                            && response.getJSONObject("doc_dispatch_item_complete_list")
                                       .has("doc_daily_dispatch_item")) {
                        List<DeliveryOrder> orders = JSON.parseArray(
                                response.getJSONObject("doc_dispatch_item_complete_list")
                                        .getJSONArray("doc_daily_dispatch_item").toString(),
                                DeliveryOrder.class
                        );

                        mCompletedOrdersSize = orders.size();
                        completeOrderList.clear();
                        completeOrderList.addAll(orders);

                        if (isNeedShowComplete()) {
                            wholeList.addAll(orders);
                        }
                    }

                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }

        // Set to this fixed value on every parse, even for a null response; the tab subclass
        // passes it on as the service-order count.
        mServiceOrderSize = 1024;

        // Label numbers change only when their key is present; optInt yields 0 if the value is not
        // numeric.
        if (response != null && response.has("undo_label_num")) {
            this.undoLabelNum = response.optInt("undo_label_num");
        }

        if (response != null && response.has("complete_label_num")) {
            this.completeLabelNum = response.optInt("complete_label_num");
        }

        // 目前的界面只显示 已完成订单和待派件订单,默认都显示，由子类set
        result.setListData(wholeList.toArray(new DeliveryOrder[wholeList.size()]));
        // Rows were just set to wholeList, pending orders first, then completed; the result is
        // always marked as ended, so the whole list is one page.
        result.setIsEnd(true);

        mEntireOrders = result;
        return result;
    }

    /**
     * 是否需要显示到待派件区域的订单
     * @return
     */
    protected boolean isNeedShowToDelivery() {
        // Both sections are shown by default; subclasses override these hooks to turn one off.
        return true;
    }

    /**
     * 是否需要显示已完成区域的订单
     * @return
     */
    protected boolean isNeedShowComplete() {
        return true;
    }
}

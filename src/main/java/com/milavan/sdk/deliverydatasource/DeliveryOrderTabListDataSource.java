/*
 * Wraps the list parser to show one tab at a time and, optionally, only tagged orders.
 * currentIndex picks the section the parent puts in the rows: 0 for pending, 1 for completed, any
 * other value for none. After each parse the section counts go to tabChangeManager, then the
 * filter, when on, builds a reduced result.
 */
package com.milavan.sdk.deliverydatasource;

import android.text.TextUtils;

import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.deliveryorderlist.TabChangeManager;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeliveryOrderTabListDataSource extends DeliveryOrderListDataSource {
    public TabChangeManager tabChangeManager = new TabChangeManager();
    public boolean isInFilter = false;
    public int currentIndex;

    @Override
    public ResultList<DeliveryOrder> parseJSONObject2ResultList(JSONObject response) {
        // The counts are read right after super returns, since the parent sets them while parsing;
        // the last count argument is always 0.
        ResultList<DeliveryOrder> result = super.parseJSONObject2ResultList(response);
        // 更新TabChangeManager的信息.
        tabChangeManager.setOrderCount(mOrdersToDispatchSize, mServiceOrderSize,
                mCompletedOrdersSize, 0);

        if (this.isInFilter) { // 需要将 result 中的订单做一下过滤.
            DeliveryOrder[] listData = result.getListData();
            // The filtered copy carries only the rows and the end flag, not the parsed metadata,
            // and mEntireOrders still holds the unfiltered result.
            ResultList<DeliveryOrder> copiedResult = new ResultList<>();
            List<DeliveryOrder> filteredData = new ArrayList<>();
            for (DeliveryOrder order : listData) {
                if (isOrderWithTag(order)) {
                    filteredData.add(order);
                }
            }
            copiedResult.setListData(
                    filteredData.toArray(new DeliveryOrder[filteredData.size()])
            );
            copiedResult.setIsEnd(true);
            result = copiedResult;
        }

        return result;
    }

    /**
     * 获取是否是标记
     * @param order
     * @return
     */
    public boolean isOrderWithTag(DeliveryOrder order) {
        // Tagged means an order label or expiry label is set, or the first receiver label is
        // non-empty; labels ["", "x"] count as untagged.
        boolean result =  (order.getOrderLabel() !=null
                || order.getExpireLabel() != null
                || (order.receiverLabelList != null
                    && order.receiverLabelList.labels != null
                    && order.receiverLabelList.labels.size() > 0
                    && !TextUtils.isEmpty(order.receiverLabelList.labels.get(0)))
        );

        return result;
    }

    @Override
    protected boolean isNeedShowToDelivery() {
        return currentIndex == 0;
    }

    @Override
    protected boolean isNeedShowComplete() {
        return currentIndex == 1;
    }
}

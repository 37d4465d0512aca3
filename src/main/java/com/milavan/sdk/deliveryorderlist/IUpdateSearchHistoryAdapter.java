package com.milavan.sdk.deliveryorderlist;

import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.module.DeliveryOrder;

/** A delivery list that shows the merged local and server search result. */
public interface IUpdateSearchHistoryAdapter {
    void updateSearchHistoryOrders(ResultList<DeliveryOrder> orders);
}

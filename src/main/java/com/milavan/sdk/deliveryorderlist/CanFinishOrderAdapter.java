package com.milavan.sdk.deliveryorderlist;

import java.util.ArrayList;

/** A delivery list that can mark orders as delivered. */
public interface CanFinishOrderAdapter {
    void finishOrders(ArrayList<String> orderIds);
}

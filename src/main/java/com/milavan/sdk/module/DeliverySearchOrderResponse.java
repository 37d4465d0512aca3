package com.milavan.sdk.module;

import java.util.List;

/** The server's answer to a delivery order search: the matching orders under data. */
public class DeliverySearchOrderResponse {

    public static class Data {
        public List<DeliveryOrder> deliveryOrders;
    }

    public Data data;
}

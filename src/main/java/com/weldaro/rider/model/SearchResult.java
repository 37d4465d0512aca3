package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class SearchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<OrderItem> result;

    public static class OrderItem implements Serializable {
        private static final long serialVersionUID = 1L;

        public String orderId;
        /** "4" marks a waybill that is not an express parcel (LauncherActivity's order-find dialog). */
        public String expressType;
    }
}

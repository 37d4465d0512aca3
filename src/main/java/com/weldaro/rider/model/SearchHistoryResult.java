/*
 * Nests data twice: this object's data holds a HistoryData whose own data list holds OrderItem
 * entries.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class SearchHistoryResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public HistoryData data;

    /**
     * Separate from SearchResult.OrderItem despite the same name and fields, so the two are not
     * assignable to each other.
     */
    public static class OrderItem implements Serializable {
        private static final long serialVersionUID = 1L;

        public String orderId;
        public String expressType;
    }

    public static class HistoryData implements Serializable {
        private static final long serialVersionUID = 1L;

        public List<OrderItem> data;
    }
}

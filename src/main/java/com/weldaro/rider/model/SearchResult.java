package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class SearchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<OrderItem> result;

    public static class OrderItem implements Serializable {
        private static final long serialVersionUID = 1L;
    }
}

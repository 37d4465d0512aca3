package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class TodayAndHistoryList implements Serializable {
    private static final long serialVersionUID = 1L;

    public Pagination pagination;
    public int todayTotal;
    public int historyTotal;

    public static class Pagination implements Serializable {
        private static final long serialVersionUID = 1L;

        public int currentPage;
        public int pageCount;
        public List<HistoryOrderItem> list;
    }
}

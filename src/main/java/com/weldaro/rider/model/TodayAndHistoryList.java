package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class TodayAndHistoryList implements Serializable {
    private static final long serialVersionUID = 1L;

    public Collection<? extends HistoryOrderItem> pagination;
    public int todayTotal;
    public int historyTotal;

    public static class Pagination implements Serializable {
        private static final long serialVersionUID = 1L;

        public List<?> list;
        public int currentPage;
        public String pageCount;
    }
}

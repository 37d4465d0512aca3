/*
 * A page of HistoryTradeItem entries plus paging counters such as offset, page size and total
 * count.
 */
package com.weldaro.rider.model;

import java.util.List;

public class HistoryTradeList {

    public int currentPage;
    public int offset;
    public int pageSize;
    public int pageCount;
    public int totalCount;
    public int currentPageIndex;

    public List<HistoryTradeItem> list;

}

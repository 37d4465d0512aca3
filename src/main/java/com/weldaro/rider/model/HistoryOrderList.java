/*
 * One page of HistoryOrderItem entries with the current page and the page count.
 */
package com.weldaro.rider.model;

import java.util.ArrayList;

public class HistoryOrderList {
    public int currentPage;
    public int pageCount;
    public ArrayList<HistoryOrderItem> list;
}

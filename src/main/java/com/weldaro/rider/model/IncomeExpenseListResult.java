/*
 * A page of daily IncomeExpenseList entries with the page size, current page and page count.
 */
package com.weldaro.rider.model;

import java.util.ArrayList;

public class IncomeExpenseListResult {
    public int pageSize; // 每页大小
    public int currentPage; // 当前页码
    public int pageCount; // 总页数
    public ArrayList<IncomeExpenseList> list;
}

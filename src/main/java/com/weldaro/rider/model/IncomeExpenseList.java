/*
 * One day's summary: income and expense totals as floats, a finished order count, and separate
 * income and expense item lists.
 */
package com.weldaro.rider.model;

import java.util.ArrayList;

public class IncomeExpenseList {
    public String dateStr; // 日期
    public float income;  // 当天总收入
    public float expense; // 当天总支出
    public int finishedNum;  // 完单数
    public ArrayList<IncomeOrExpenseItem> incomeList; // 收入子列表
    public ArrayList<IncomeOrExpenseItem> expenseList;// 支出子列表
}

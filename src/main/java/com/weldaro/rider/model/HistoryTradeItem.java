package com.weldaro.rider.model;

public class HistoryTradeItem {
    public String date;// 时间，xxxx年xx月
    public String finishedNum;// 完成订单数
    /**
     * Amounts are kept as display text, and nothing here does arithmetic on them.
     */
    public String income;   // 收入
    public String expense;  // 支出
}

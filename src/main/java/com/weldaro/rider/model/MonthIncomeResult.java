/*
 * totalIncome is a string while maxIncome is a float, alongside a list of DateIncomeItem entries.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class MonthIncomeResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String totalIncome;
    public List<DateIncomeItem> incomeList;
    public float maxIncome;
}

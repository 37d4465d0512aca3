/*
 * One named income or expense line with a float value.
 */
package com.weldaro.rider.model;

public class IncomeOrExpenseItem {
    public String name;  // 名称
    public float value; // 值
}

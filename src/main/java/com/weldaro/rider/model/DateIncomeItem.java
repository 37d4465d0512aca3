/*
 * One date's income, with the date as a string and an int today field.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class DateIncomeItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int income;
    public String date;
    public int today;
}

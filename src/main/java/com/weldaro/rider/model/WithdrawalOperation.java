/*
 * One step of a withdrawal's progress: date, name and tip text.
 */
package com.weldaro.rider.model;

public class WithdrawalOperation {
    public String date;
    public String name;
    public String tips;
}

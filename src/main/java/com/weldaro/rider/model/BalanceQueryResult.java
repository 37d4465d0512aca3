/*
 * Balance answer: balance and unchecked balance as doubles, int flags, status text, today's income
 * and expense as text, and an unchecked-balance breakdown.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class BalanceQueryResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public double balance;
    public int accountCheckingVisible;
    public int frozenProvision;
    public String balanceStatus;
    public double uncheckedBalance;
    public String todayIncome;
    public String todayExpand;
    public UncheckedBalanceDetails uncheckedBalanceDetail;
}

/*
 * Account summary: balance, status and tip texts, withdrawal accounts as AccountResult entries,
 * int counters and flags, a fee string, and min and max limits as doubles.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public double balance;
    public String balanceStatus;
    public String frozenTipString;
    public ArrayList<AccountResult> accounts;
    public String limitTip;
    public int canWithdraw;
    public int avaliableApplyTimes;
    public int quickBillingTimes;
    public String chargeFee;
    public int newComerPrivilege;
    public double minLimit;
    public double maxLimit;
}

/*
 * applyTime, amount and statusText are all strings; amount needs parsing for any arithmetic.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class RechargeItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String applyTime;
    public String amount;
    public String statusText;
}

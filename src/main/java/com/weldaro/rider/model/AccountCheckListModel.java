/*
 * One account-check entry: amount and date as text, an order id, and an int colour type.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class AccountCheckListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String amount;
    public int fontColorType;
    public String date;
    public String orderId;
}

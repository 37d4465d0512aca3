/*
 * One deposit record with title, description, time and amount as text, plus an int color type.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class DepositItemResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String desc;
    public String time;
    public String amountStr;
    public int colorType;
}

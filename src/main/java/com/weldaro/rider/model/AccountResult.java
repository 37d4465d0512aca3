/*
 * One withdrawal account: an int type, the account string and its bank name.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class AccountResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public int accountType;
    public String account;
    public String bankName;
}

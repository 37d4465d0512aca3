/*
 * Bank id and bank name, both held as strings.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class BankCardInfoResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String bankId;
    public String bankName;
}

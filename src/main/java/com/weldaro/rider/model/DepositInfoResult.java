/*
 * Carries one deposit amount, held as a double.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class DepositInfoResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public double deposit;
}

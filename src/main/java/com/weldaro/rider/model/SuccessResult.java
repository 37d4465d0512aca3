/*
 * Serializable result with a successText string and an int isAppendOrder value.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class SuccessResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String successText;
    public int isAppendOrder;
}

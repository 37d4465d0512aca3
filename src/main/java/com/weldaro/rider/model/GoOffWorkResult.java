/*
 * Carries one value: an order warning text.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class GoOffWorkResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String orderWarning;
}

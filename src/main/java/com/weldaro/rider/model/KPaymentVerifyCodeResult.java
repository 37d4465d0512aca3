/*
 * Carries the two strings paymentUrl and tradeNo as one serializable value with public fields.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class KPaymentVerifyCodeResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String paymentUrl;
    public String tradeNo;
}

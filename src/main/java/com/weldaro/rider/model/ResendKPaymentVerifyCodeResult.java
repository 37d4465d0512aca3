/*
 * Fieldless serializable type; instances differ only by identity.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class ResendKPaymentVerifyCodeResult implements Serializable {
    private static final long serialVersionUID = 1L;
}

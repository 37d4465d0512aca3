package com.weldaro.rider.constant;

/**
 * Values the wallet screens send with their payment requests.
 */
public class Constant {
    /** "source" of a bank-card quick payment (verify code request): sent by the rider app. */
    public static final int PAYMENT_SOURCE = 1;
}

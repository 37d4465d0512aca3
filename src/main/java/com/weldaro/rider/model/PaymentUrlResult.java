/*
 * Response carrying a single payment URL string.
 */
package com.weldaro.rider.model;

public class PaymentUrlResult {

    public String paymentUrl;

}

/*
 * Payment status response holding one integer status code.
 */
package com.weldaro.rider.model;

public class PayStatusResult {
    public int status;//1支付成功
}

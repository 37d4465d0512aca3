/*
 * Response with a QR code string and the not-yet-paid amount as text.
 */
package com.weldaro.rider.model;

public class PayQrCodeResult {
    public String qrCode;
    public String notPaidAmount;
}

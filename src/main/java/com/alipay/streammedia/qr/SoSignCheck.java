package com.alipay.streammedia.qr;

/**
 * Checks the signature of the QR engine's native library before it is used.
 */
public interface SoSignCheck {
    boolean check() throws UnsatisfiedLinkError, SecurityException;
}

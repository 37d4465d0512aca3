package com.alipay.streammedia.qr;

/**
 * Loads a native library of the QR engine by its short name.
 */
public interface LibLoader {
    void loadLibrary(String name) throws UnsatisfiedLinkError, SecurityException;
}

package com.alipay.streammedia.qr;

/**
 * Monitor under which the QR engine's native library is loaded once.
 */
final class SoLoadLock {
    private SoLoadLock() {
    }
}

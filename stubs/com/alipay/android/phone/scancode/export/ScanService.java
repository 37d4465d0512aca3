// Stand-in for the Alipay scan service's ScanService (com.alipay.android.phone.scancode.export): starts a scan; the result comes to the callback.
package com.alipay.android.phone.scancode.export;

public interface ScanService {
    void scan(ScanRequest request, ScanCallback callback);
}

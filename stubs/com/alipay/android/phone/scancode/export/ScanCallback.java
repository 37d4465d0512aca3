// Stand-in for the Alipay scan service's ScanCallback (com.alipay.android.phone.scancode.export): receives a scan's result.
package com.alipay.android.phone.scancode.export;

import android.content.Intent;

public interface ScanCallback {
    void onScanResult(boolean success, Intent result);
}

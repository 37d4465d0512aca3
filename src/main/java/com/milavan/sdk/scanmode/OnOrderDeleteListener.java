package com.milavan.sdk.scanmode;

import com.milavan.sdk.module.DeliveryOrder;

/** Hears an order being taken off the scan-mode list. */
public interface OnOrderDeleteListener {
    void onDeleted(DeliveryOrder order);
}

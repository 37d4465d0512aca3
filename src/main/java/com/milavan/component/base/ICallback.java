package com.milavan.component.base;

import com.milavan.foundation.base.IOrder;

/**
 * The result of refreshing one order.
 */
public interface ICallback {
    void onSuccess(IOrder order);

    void onFail(String error, String msg);
}

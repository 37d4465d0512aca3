package com.milavan.wireless.cnalipay.ext;

import java.util.Map;

/** Outcome of an Alipay payment. */
public interface OnPayResult {
    void onSuccess(Map<String, String> result);

    void onFail(String msg);
}

package com.milavan.login.service.callback;

/**
 * Hears how an Alipay bind or unbind started by AliPayService failed.
 */
public interface IAliPayCallback {
    void onBindFailed(String errorMsg);

    void onUnBindFailed(String errorMsg);
}

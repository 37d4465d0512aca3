// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.network.callback.AlipayAuthorizeCallBack): result of an authorisation request.
package com.milavan.cnloginsdk.network.callback;

public interface AlipayAuthorizeCallBack {
    void onResult(boolean success, int code, String errorMsg);
}

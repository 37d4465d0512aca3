// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.network.callback.CNCommonCallBack): result callback.
package com.milavan.cnloginsdk.network.callback;

public abstract class CNCommonCallBack<T> {
    public abstract void onSuccess(T result);

    public abstract void onFailure(int errorCode, String errorMsg);
}

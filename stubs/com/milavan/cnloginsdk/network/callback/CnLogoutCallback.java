// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.network.callback.CnLogoutCallback): result callback.
package com.milavan.cnloginsdk.network.callback;

public abstract class CnLogoutCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onFailure(int errorCode, String errorMsg);
}

package com.milavan.wireless.dpsdk.framework.request;

/**
 * Answer to one RequestSdk call; the class given to the constructor is the type that the answer's
 * data is parsed into.
 */
public abstract class IHttpCallBack<T> {

    final Class<T> dataClass;

    public IHttpCallBack(Class<T> dataClass) {
        this.dataClass = dataClass;
    }

    public abstract void onSuccess(HttpResult<T> httpResult);

    public abstract void onFailure(String code, String msg, Object errorObj);
}

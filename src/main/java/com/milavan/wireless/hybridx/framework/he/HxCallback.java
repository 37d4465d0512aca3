/*
 * Async result callback whose onError carries a string error code.
 */
package com.milavan.wireless.hybridx.framework.he;

/**
 * @Description : 统一回调
 */
public interface HxCallback<T> {
    void onSuccess(T  result);
    void onError(String errorCode,String message);
}

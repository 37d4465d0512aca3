/*
 * Callback pair: onGetServerTime delivers the time, onGetServerTimeError an error code and
 * message.
 */
package com.milavan.wireless.hybridx.ecology.api.base.callback;

/**
 * Answer of IBaseService.getServerTime.
 */
public interface ServerTimeCallBack {
    void onGetServerTime(long time);

    void onGetServerTimeError(String errorCode, String errorMessage);
}

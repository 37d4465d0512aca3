package com.milavan.wireless.hybridx.ecology.api.location.listener;

/**
 * Answers with the current location as a JSON string, or with an error code and message.
 */
public interface GetLocationListener {
    void onSuccess(String jsonString);
    void onFailure(String errorCode, String errorMsg);
}

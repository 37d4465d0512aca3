package com.milavan.wireless.hybridx.ecology.api.location.listener;

/**
 * Answers with the address found for a point as a JSON string, or with an error code and message.
 */
public interface GetAddressByLocationListener {
    void onSuccess(String jsonString);
    void onFailure(String errorCode, String errorMsg);
}

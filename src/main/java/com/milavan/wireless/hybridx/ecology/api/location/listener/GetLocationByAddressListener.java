package com.milavan.wireless.hybridx.ecology.api.location.listener;

/**
 * Answers with the coordinates found for an address as a JSON string, or with an error code and message.
 */
public interface GetLocationByAddressListener {
    void onSuccess(String jsonString);
    void onFailure(String errorCode, String errorMsg);
}

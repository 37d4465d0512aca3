package com.milavan.wireless.hybridx.ecology.api.location.listener;

/**
 * Answers with the POIs found around a point as a JSON string, or with an error code and message.
 */
public interface GetPoiByLocationListener {
    void onSuccess(String jsonString);
    void onFailure(String errorCode, String errorMsg);
}

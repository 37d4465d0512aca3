package com.milavan.wireless.android.sdk.omnipotent.uploader.request;

import java.util.Map;

/**
 * The host's gateway client that carries the uploader's requests.
 */
public interface INetworkClient {

    void createRequest(String apiName, String version, Map<String, String> dataParams,
                       Map<String, String> headers, INetworkResultListener<String> listener);
}

package com.milavan.wireless.hybridx.ecology.api.network.listener;

import java.util.List;
import java.util.Map;

/**
 * Answer of a network request; T is the success body type and P the failure body type (both read
 * from the implementing class's type arguments).
 */
public interface HxRequestListener<T, P> {

    void onSuccess(T body, Map<String, List<String>> headers);

    void onFailure(String errorCode, String errorMsg, Map<String, List<String>> headers, P body);
}

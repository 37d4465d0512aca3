package com.milavan.minisdk.motp;

import java.util.List;
import java.util.Map;

/** Gets the answer of one MNMtopRequest call: the parsed reply, or the gateway's code and message. */
public interface MtopListener<T extends MtopResponse> {
    void onSuccess(T response, Map<String, List<String>> headers);

    void onFail(String code, String message, Map<String, List<String>> headers);
}

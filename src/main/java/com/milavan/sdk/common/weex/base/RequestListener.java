package com.milavan.sdk.common.weex.base;

import com.milavan.sdk.common.weex.model.CNWXResponse;

/** Gets the one answer of an SDK request or upload. */
public interface RequestListener {
    void onResponse(CNWXResponse response);
}

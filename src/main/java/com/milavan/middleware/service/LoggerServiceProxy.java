/*
 * Service proxy that builds a new Logger for the "common_logger" service id.
 */
package com.milavan.middleware.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyBase;

public class LoggerServiceProxy extends ServiceProxyBase {

    public LoggerServiceProxy(Context context) {
        super(null, context);
    }

    @Override
    protected Object createServiceDelegate(String serviceId) {
        if (TextUtils.equals(serviceId, "common_logger")) {
            return new Logger();
        }
        // Any other id yields null, so this proxy serves only the logger.
        return null;
    }
}

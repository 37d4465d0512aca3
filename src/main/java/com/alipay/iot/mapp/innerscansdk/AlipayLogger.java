/*
 * Adapts Logger to the trace logger from LoggerFactory. Each level method forwards tag and message
 * to the matching trace-logger level, and stack traces are turned into text by
 * LoggingUtil.throwableToString.
 */
package com.alipay.iot.mapp.innerscansdk;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.LoggingUtil;

public class AlipayLogger extends Logger {

    @Override
    public int verbose(String tag, String msg) {
        LoggerFactory.getTraceLogger().verbose(tag, msg);
        // The 0 is a constant and is not a value reported by the underlying logger.
        return 0;
    }

    @Override
    public int debug(String tag, String msg) {
        LoggerFactory.getTraceLogger().debug(tag, msg);
        return 0;
    }

    @Override
    public int info(String tag, String msg) {
        LoggerFactory.getTraceLogger().info(tag, msg);
        return 0;
    }

    @Override
    public int warn(String tag, String msg) {
        LoggerFactory.getTraceLogger().warn(tag, msg);
        return 0;
    }

    @Override
    public int error(String tag, String msg) {
        LoggerFactory.getTraceLogger().error(tag, msg);
        return 0;
    }

    @Override
    protected String getStackTraceString(Throwable tr) {
        return LoggingUtil.throwableToString(tr);
    }
}

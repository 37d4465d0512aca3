package com.milavan.wireless.cdss;

/**
 * Remote logging that the host hands to Tracer: messages, outcomes and timed stages, by page and
 * module.
 */
public interface RemoteLog {
    void info(String page, String module, String msg);

    void warn(String page, String module, String msg);

    void error(String page, String module, String msg);

    void success(String page, String module);

    void fail(String page, String module, String msg, String errorCode);

    void statBegin(String page, String module, String msg);

    void statEnd(String page, String module, String msg);
}

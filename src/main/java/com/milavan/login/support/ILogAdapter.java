package com.milavan.login.support;

/**
 * Where the login SDK's log lines go.
 */
public interface ILogAdapter {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}

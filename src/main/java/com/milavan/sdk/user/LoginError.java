package com.milavan.sdk.user;

/**
 * Why a login failed: the server's code (-1 when none), the message to show and the cause.
 */
public class LoginError {

    public final int code;
    public final String message;
    public final Throwable throwable;

    public LoginError(int code, String message, Throwable throwable) {
        this.code = code;
        this.message = message;
        this.throwable = throwable;
    }

    public LoginError(String message, Throwable throwable) {
        this(-1, message, throwable);
    }

    public LoginError(ErrorEnum error) {
        this(error.code, error.message, null);
    }
}

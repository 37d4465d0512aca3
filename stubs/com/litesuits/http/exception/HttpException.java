// Stand-in for lite-http's HttpException (com.litesuits.http.exception); a stand-in.
package com.litesuits.http.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}

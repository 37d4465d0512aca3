/*
 * Carries an int code and a name alongside the message, taken either from a NativeExceptionCode
 * constant or from a raw int, so callers can branch on getCode() whatever the source.
 */
package com.alipay.streammedia.qr;

/**
 * Error of the native QR engine: a named code, or the raw code the native side returned.
 */
public class QrNativeException extends Exception {

    public enum NativeExceptionCode {
        PARAM_ERROR(-1),
        RUNTIME_ERROR(-2),
        UNKNOWN_ERROR(-1000);

        private final int code;

        NativeExceptionCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private final int code;
    private final String name;

    public QrNativeException(NativeExceptionCode code) {
        // The message and the name are both the constant's name, e.g. "RUNTIME_ERROR".
        super(code.name());
        this.code = code.getCode();
        this.name = code.name();
    }

    public QrNativeException(NativeExceptionCode code, Throwable cause) {
        super(code.name(), cause);
        this.code = code.getCode();
        this.name = code.name();
    }

    /**
     * A raw code gets the name NATIVE_ERROR and a message such as "native error -3"; a raw -1 is
     * not mapped back to PARAM_ERROR.
     */
    public QrNativeException(int code) {
        super("native error " + code);
        this.code = code;
        this.name = "NATIVE_ERROR";
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

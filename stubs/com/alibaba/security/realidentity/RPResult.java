// Stand-in for the real-identity SDK's result (com.alibaba.security.realidentity.RPResult).
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_NOT(-1, "not verified"), AUDIT_PASS(1, "verified"), AUDIT_FAIL(2, "verification failed");

    public final int code;
    public final String message;

    RPResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

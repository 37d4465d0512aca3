// Stand-in for the real-identity SDK's RPResult (com.alibaba.security.realidentity): outcome of a verification.
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS(1, "pass"), AUDIT_FAIL(2, "fail"), AUDIT_NOT(-1, "not verified");

    public final int code;
    public final String message;

    RPResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

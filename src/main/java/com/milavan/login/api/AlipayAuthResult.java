/*
 * Parses the raw AuthTask answer into status, memo, result, result code and auth code. The top
 * level is split on ";" into key=value parts, and the braces around each value are stripped. The
 * result part is then split on "&" to pick out result_code and auth_code. An empty or null input
 * leaves every field null.
 */
package com.milavan.login.api;

import android.text.TextUtils;

/**
 * The answer of the Alipay AuthTask, read from its raw form
 * {@code resultStatus={9000};memo={..};result={success=true&result_code=200&auth_code=..}}.
 */
public class AlipayAuthResult {

    private String resultStatus;
    private String memo;
    private String result;
    private String resultCode;
    private String authCode;

    public AlipayAuthResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // A part without '=' is skipped, and unknown keys are ignored.
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            // Only the first '=' splits a part, so "result={success=true&auth_code=A}" keeps its
            // inner '=' signs and becomes "success=true&auth_code=A".
            String value = braced(part.substring(eq + 1).trim());
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("memo".equals(key)) {
                memo = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
        if (result != null) {
            for (String pair : result.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = pair.substring(0, eq);
                // Quotes are removed, so auth_code="A" gives A.
                String value = pair.substring(eq + 1).replace("\"", "");
                if ("result_code".equals(key)) {
                    resultCode = value;
                } else if ("auth_code".equals(key)) {
                    authCode = value;
                }
            }
        }
    }

    /**
     * Strips one pair of braces only when the value both starts and ends with one; otherwise it
     * returns the value unchanged.
     */
    private static String braced(String value) {
        if (value.startsWith("{") && value.endsWith("}")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public String toString() {
        // Rebuilds the braced form from the three top-level fields, showing null for any that are
        // missing.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

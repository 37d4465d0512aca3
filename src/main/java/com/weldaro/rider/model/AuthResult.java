/*
 * Parses the map returned by Alipay's authorisation call into typed fields. The constructor copies
 * resultStatus, result and memo from the map, then splits result on '&' and each pair at its first
 * '='. It keeps three values for the getters; any field that is not found stays null.
 */
package com.weldaro.rider.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * Answer of the Alipay authorisation (AuthTask.authV2): resultStatus and the "result" text, whose
 * "key=value&key=value" pairs carry result_code, auth_code and user_id.
 */
public class AuthResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayUserId;

    /**
     * @param removeBrackets strips the quotes and braces that some SDK versions wrap the values in
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null.
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "memo")) {
                memo = entry.getValue();
            }
        }
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Example: the result result_code=200&auth_code="abc" with removeBrackets true gives
        // resultCode 200 and authCode abc. A value may itself contain '=', since only the first
        // '=' splits the pair.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' at all, or with an empty key ('=' at index 0), are skipped.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            // Keys are matched by prefix, so a key such as result_code_x would also set
            // resultCode; alipay_open_id pairs are dropped before the other tests.
            if (key.startsWith("alipay_open_id")) {
                continue;
            }
            if (key.startsWith("auth_code")) {
                authCode = value;
            } else if (key.startsWith("result_code")) {
                resultCode = value;
            } else if (key.startsWith("user_id")) {
                alipayUserId = value;
            }
        }
    }

    /**
     * Strips at most one leading and one trailing double quote, e.g. "abc" becomes abc and "abc
     * becomes abc. Braces are left in place, and null or empty input is returned unchanged.
     */
    private static String removeBrackets(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        if (value.startsWith("\"")) {
            value = value.replaceFirst("\"", "");
        }
        if (value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayUserId() {
        return alipayUserId;
    }

    @Override
    public String toString() {
        // Shows only the raw fields; the parsed codes and the user id are not included.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

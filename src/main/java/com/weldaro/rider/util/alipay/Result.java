/*
 * The constructor splits the raw string on ';' and sends each part, by its key prefix, to
 * getValue, which returns the text between 'key={' and the last '}'. Parts that are missing leave
 * their field null, and an empty input leaves all three null.
 */
package com.weldaro.rider.util.alipay;

import android.text.TextUtils;

/**
 * Pay result string of the payment SDK, "resultStatus={9000};memo={...};result={...}", split
 * into its three parts. 9000 means paid, 8000 in progress; anything else is not paid.
 */
public class Result {

    public String resultStatus;
    public String memo;
    public String result;

    public Result(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    /** "key={value}" gives value. */
    static String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // Taking the last '}' keeps braces inside the value: "memo={a{b}}" gives "a{b}".
        int end = content.lastIndexOf("}");
        // "memo={}" gives an empty string; a part with no '}' after the prefix gives null.
        if (start < 0 || end < start + prefix.length()) {
            return null;
        }
        return content.substring(start + prefix.length(), end);
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

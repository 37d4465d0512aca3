package com.milavan.sdk.common.util;

import android.text.TextUtils;

/** Masks personal data for display. */
public class HideSensitiveInfoUtil {

    /** "13812345678" reads "138****5678"; numbers shorter than 7 digits are shown as they are. */
    public static String hideMobile(String mobile) {
        if (TextUtils.isEmpty(mobile) || mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /**
     * An e-mail account keeps the first 3 characters of its name ("abc***@mail.com"); a phone
     * number is masked like hideMobile.
     */
    public static String hideAlipayAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return account;
        }
        int at = account.indexOf('@');
        if (at >= 0) {
            String name = account.substring(0, at);
            return (name.length() <= 3 ? name : name.substring(0, 3)) + "***" + account.substring(at);
        }
        return hideMobile(account);
    }
}

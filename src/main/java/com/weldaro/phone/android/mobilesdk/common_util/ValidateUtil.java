package com.weldaro.phone.android.mobilesdk.common_util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of phone numbers, id card numbers and names.
 */
public class ValidateUtil {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern TELEPHONE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,20}$|^[A-Za-z][A-Za-z ]{1,39}$");

    public static boolean isMobile(String s) {
        return !TextUtils.isEmpty(s) && MOBILE.matcher(s.trim()).matches();
    }

    /** A mobile number or a fixed line number (area code optional). */
    public static boolean isTelephone(String s) {
        return !TextUtils.isEmpty(s) && (isMobile(s) || TELEPHONE.matcher(s.trim()).matches());
    }

    public static boolean isValidIdCard(String s) {
        return StringUtils.isIdCardNumber(s);
    }

    public static boolean isValidName(String s) {
        return !TextUtils.isEmpty(s) && NAME.matcher(s.trim()).matches();
    }
}

package com.weldaro.phone.android.mobilesdk.common_util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Money amounts: rounding and display.
 */
public class MoneyUtil {

    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** The amount with two decimals, e.g. 3 → "3.00". */
    public static String moneyFormat(double amount) {
        return new DecimalFormat("0.00").format(round(amount, 2));
    }
}

/*
 * Builds a trade number from "AR", the forum id, a hyphen and the account id; for example,
 * ("12","34") gives "AR12-34", and a null argument is appended as "null".
 */
package com.weldaro.rider.util.alipay;

public class AlipayUtil {

    public static String createOutTradeNo(String forumid, String accountid) {
        return new StringBuffer().append("AR").append(forumid).append("-").append(accountid).toString();
    }

}

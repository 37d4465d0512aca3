/*
 * Two Strings, alipayUserId and authCode, with no logic.
 */
package com.weldaro.rider.model.request.rider_info;

public class SetAlipayUserIdParams {
    public String alipayUserId;
    public String authCode;
}

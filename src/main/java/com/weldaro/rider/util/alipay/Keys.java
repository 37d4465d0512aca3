/*
 * Holds two fixed string constants for the default partner ID and the seller account.
 */
package com.weldaro.rider.util.alipay;

public final class Keys {

    //合作商户ID
    public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";

    //收款支付宝账号
    public static final String DEFAULT_SELLER = "seller@shop.example";
}

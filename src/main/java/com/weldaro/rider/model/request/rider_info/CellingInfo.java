/*
 * Two int fields that pair an order type code with its limit; both default to 0.
 */
package com.weldaro.rider.model.request.rider_info;

public class CellingInfo {

    /**
     * 0-外卖 1-跑腿
     */
    public int type;

    /**
     * 天花板单量
     */
    public int celling;
}

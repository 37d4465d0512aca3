/*
 * Plain holder for order logging data: one order's id, income and error, plus order_ids,
 * order_prices and order_matchingDegrees strings, counts, rider level and sort type.
 */
package com.weldaro.rider.model;

public class OrderLogModel {
    public String orderId;
    public String income;
    public String errorMsg;
    public String cityId;
    public String order_ids;
    public String order_prices;
    public String order_matchingDegrees;
    public int orderNum;
    public int orderIndex;
    public String orderType;
    public int riderLevel;

    /**
     * 0 默认，不影响
     * 1 内单更加距离，近者优先
     * 2、内单按匹配度，高者优先
     */
    public int sortType;

}

/*
 * Adds order, site and call-back fields to CangPeiOrderItem and is Serializable with a fixed
 * serialVersionUID, so changing that UID breaks reading previously serialized objects.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class OrderCooperation extends CangPeiOrderItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String orderId;
    public String waybillNo;
    public String orderSource;//订单来源
    public String mobile;
    public String siteId;   //门店id
    public String receivableAmount;

    public int needPhotoCount;//1-照片是否必传，1-必传 2-非必传
    //回拨 1 开 0 关 1-开
    public String checkCall;

    public String platformShopId;
}

package com.weldaro.rider.model.request.sign;

public class Waybill {
    public String orderId; //非必填
    public String waybillNo; //必填 运单号
    public String signType; //必填 运单签收类型,非上门签传：ORDER
    public String waybillType;//非必填
    public PayInfo payInfo; //支付信息
    /**
     * postmanId holds a whole PostmanInfo object, not an id string.
     */
    public PostmanInfo postmanId; //非必填
}

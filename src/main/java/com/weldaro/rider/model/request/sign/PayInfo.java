/*
 * A single optional payType String, referenced by Waybill through its payInfo field.
 */
package com.weldaro.rider.model.request.sign;

public class PayInfo {
    public String payType;//支付方式payType非必填,对于已经支付的，线上传 payed
}

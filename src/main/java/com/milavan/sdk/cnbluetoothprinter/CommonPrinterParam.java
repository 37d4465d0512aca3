package com.milavan.sdk.cnbluetoothprinter;

import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/** Asks for the print template (XML) of a waybill for the given business. */
public class CommonPrinterParam extends ApiBaseParam<CommonPrinterResponse> {

    @HttpParam("biz_code")
    public String bizCode;

    @HttpParam("order_source")
    public String orderSource;

    @HttpParam("business_param")
    public String businessParam;

    @HttpParam("waybill_number")
    public String waybillNumber;

    public CommonPrinterParam(String bizCode, String orderSource, String businessParam, String waybillNumber) {
        this.bizCode = bizCode;
        this.orderSource = orderSource;
        this.businessParam = businessParam;
        this.waybillNumber = waybillNumber;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.print.common.content";
    }
}

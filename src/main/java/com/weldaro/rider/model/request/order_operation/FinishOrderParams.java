/*
 * Extends OrderProcessParams with waybill, express, receiving code, remark and reason fields;
 * every field added here is a String that defaults to null.
 */
package com.weldaro.rider.model.request.order_operation;

public class FinishOrderParams extends OrderProcessParams {
	
	public String waybillNo;
    public String expressId;
	//揽件码
	public String receivingCode;
	
	public String remark;

    //原因id，不填时为完成，102
    public String reasonId;
    public String reasonText;
}

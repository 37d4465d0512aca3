/*
 * Broad parameter holder that extends MtopRequestParams with order, location, reason, goods and
 * express fields, and SetOrderAbnormalParams builds on it. It has no methods, so whatever fills it
 * must set the fields a given operation needs.
 */
package com.weldaro.rider.model.request.order_operation;

import com.weldaro.rider.model.MtopRequestParams;

public class OrderOperationParams extends MtopRequestParams {
	//中转批次，不在批次内为99
	public String groupId;
	public String orderId;
	public String waybillNo;
	public int lat;
	public int lng;
	/**
	 * platformId and orderType are ints, so an unset value reads as 0 rather than null.
	 */
	public int platformId;
	public int orderType;
	//接单的方式，主动接单是0，抢单是1
	public int recordType;
	//选择原因id（例如：102）
	public String reasonId;
	//填写的原因内容（例如：备注。。）
	public String reasonText;
	//跳点距离原因
	public String distanceReasonId;
	//0:按券包调度；1：按子单调度；2：未命中
	public int orderFlowGroupType;
	public String pickCode;
	public String operationType;
    public String goodsId;
    public String from;
    public String remark;
    public String receivingCode;
    public String shopId;
    public String skuId;

    //订单阶段
    public String orderPhase;
    //是否是拼邮，1:是，0:否
    public int isExpress;
    public String expressId;
    public int distanceReason;
    public int considerDis;
    public String points;

}

/*
 * Response for an order-list request. It holds two OrderItem lists and a tips string, together
 * with rider verification and status fields, counters, and button, popup and health-certificate
 * texts.
 */
package com.weldaro.rider.model;

import java.util.List;

public class OrderListResult {
    public long arriveThreshold;
    public List<OrderItem> weexOrderList;//新增订单字段
    public String tips;
    public List<OrderItem> orderList;
    public int trainStatus;
    public int newChannelNum;
    public int unTerminativeOrderNum;

    public int verifiedStatus;   //认证状态 1未认证，2已认证
    public int riderStatus;    //骑手状态
    public String statusText;   //状态文案
    public boolean verifiedOvertime; //是否超期未认证
    public String buttonText; //按钮文案
    public int buttonType; //按钮类型（0：无按钮，1：打开闪避按钮，2：关闭闪避按钮，3：认证）
    public String forbiddenText;//弹窗文案
    public String healthCertificationText;//健康证上传文案
    public int isHealthCertificateUploaded;//用来标识是否已上传健康证

    public String btnText;
}

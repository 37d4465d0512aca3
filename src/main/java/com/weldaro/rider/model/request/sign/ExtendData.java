package com.weldaro.rider.model.request.sign;

public class ExtendData {
    public String orderId;//订单id，与业务同学沟通使用
    public String groupId;//订单组号，与业务同学沟通使用
    /**
     * For example, orderParamsMust set to A:1$B:2 carries two keys, A and B.
     */
    public String orderParamsMust;//必填订单逻辑信息 格式 KEY_A:VALUE$KEY_B:VALUE
    public String orderParamsOption;//可选订单逻辑信息 格式 KEY_A:VALUE$KEY_B:VALUE
}

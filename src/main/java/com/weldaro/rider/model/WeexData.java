package com.weldaro.rider.model;

import java.io.Serializable;

/**
 * The class itself is not Serializable; only btnData is typed Serializable.
 */
public class WeexData {
    /**
     * 业务类型 显示和消失页面是传4
     */
    public int type;
    /**
     * 编号 availableDistanceOrderList 接口 返回的类型
     */
    public String code;
    /**
     * 订单编号
     */
    public String orderId;

    /**
     * 页面的地址
     */
    public String url;

    public int distanceReason;

    /**
     * 按钮信息
     */
    public Serializable btnData;
}

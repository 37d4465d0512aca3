package com.milavan.sdk.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

/**
 * The pickup order detail API's answer: the order itself, when the parcel is predicted to be
 * collected, and the penalties on the order (handed to the detail page as they came).
 */
public class OrderDetail {

    @JSONField(name = "order_info")
    private Order orderInfo;

    @JSONField(name = "predict_got_date")
    private long predictGotDate;

    @JSONField(name = "punish_list")
    public PunishListWrapper punishListWrapper;

    public Order getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(Order orderInfo) {
        this.orderInfo = orderInfo;
    }

    public long getPredictGotDate() {
        return predictGotDate;
    }

    public void setPredictGotDate(long predictGotDate) {
        this.predictGotDate = predictGotDate;
    }

    /** The penalties on an order, each as the server sent it. */
    public static class PunishListWrapper {
        @JSONField(name = "punish_dto")
        public List<Map<String, Object>> punishes;
    }
}

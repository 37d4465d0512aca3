/*
 * Order card data returned for an OrderCardRequest. A fastjson JSONField annotation binds each
 * field to a snake_case JSON name, so the Java field names can differ from the keys.
 */
package com.milavan.sdk.im.order;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * summary:订单卡片数据实体
 */
public class OrderCardResponse {
    /**
     * An Integer rather than an int, so it stays null when the key is absent instead of becoming
     * 0.
     */
    @JSONField(name = "order_count")
    private Integer orderCount;
    @JSONField(name = "receive_address")
    private String receiveAddress;
    @JSONField(name = "receive_name")
    private String receiveName;
    @JSONField(name = "mail_no")
    private String mailNO;


    public String getMailNO() {
        return mailNO;
    }

    public void setMailNO(String mailNO) {
        this.mailNO = mailNO;
    }


    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }
}

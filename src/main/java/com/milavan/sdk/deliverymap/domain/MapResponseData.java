package com.milavan.sdk.deliverymap.domain;

import com.alibaba.fastjson.annotation.JSONField;

/** The map answer: the counts of orders to deliver and delivered, and the order groups. */
public class MapResponseData {
    @JSONField(name = "undo_num")
    public int undoNum;
    @JSONField(name = "complete_num")
    public int completeNum;
    @JSONField(name = "group_num_list")
    public OrderGroupListWrap groupNumList;
}

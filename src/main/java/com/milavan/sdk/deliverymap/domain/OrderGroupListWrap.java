package com.milavan.sdk.deliverymap.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/** The order groups of the map answer (group_num_list.doc_order_group). */
public class OrderGroupListWrap {
    @JSONField(name = "doc_order_group")
    public List<OrderGroup> orderList;
}

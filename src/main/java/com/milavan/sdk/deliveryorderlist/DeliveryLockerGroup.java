package com.milavan.sdk.deliveryorderlist;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The lockers of one delivery group, as milavan.yima.locker.lockergroup.queryitem answers it:
 * the group id (group_id) and the number of free cells (total_cells).
 */
public class DeliveryLockerGroup {

    @JSONField(name = "group_id")
    public String groupId;

    @JSONField(name = "total_cells")
    public int totalCells;
}

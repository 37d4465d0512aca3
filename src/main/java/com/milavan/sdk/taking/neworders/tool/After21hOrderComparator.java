/*
 * Orders the uncompleted-order list for the evening. Orders or groups that are awaiting pickup or
 * awaiting timeout close come first. Within each of the two bands, the inherited
 * newest-accepted-first rule decides. The base comparator's timeout and warning rules are not
 * applied here.
 */
package com.milavan.sdk.taking.neworders.tool;

import android.support.annotation.NonNull;

import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.type.UncompletedOrder;

/**
 * 21点后的排序规则
 * 等待揽件的订单在前面，其余按接单时间的降序
 */
public class After21hOrderComparator extends OrderComparator {
    @Override
    public int compare(@NonNull Object o1, @NonNull Object o2) {
        UncompletedOrder order1 = attemptCastOrder(o1);
        UncompletedOrder order2 = attemptCastOrder(o2);
        if (order1 == null || order2 == null) {
            return 0;
        }
        // WAIT_FOR_TIMEOUT_CLOSE also counts as waiting here, unlike in the base comparator, so
        // such orders also move to the top.
        boolean order1Waiting = order1.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value
                || order1.statusCode == Task.StatusCode.WAIT_FOR_TIMEOUT_CLOSE.value;
        boolean order2Waiting = order2.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value
                || order2.statusCode == Task.StatusCode.WAIT_FOR_TIMEOUT_CLOSE.value;

        if (order1Waiting) {
            if (order2Waiting) {
                return super.compareByGetOrderTime(order1, order2);
            } else {
                // 等待揽件的订单排在前面
                return -1;
            }
        } else {
            if (order2Waiting) {
                return 1;
            } else {
                return super.compareByGetOrderTime(order1, order2);
            }
        }
    }
}

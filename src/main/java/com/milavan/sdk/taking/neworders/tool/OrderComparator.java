/*
 * Comparator for mixed lists of UncompletedOrder and UncompletedTaskGroup items, where a group is
 * ranked by its first task. Only orders waiting for pickup can be overdue or near their deadline.
 * Those orders come before all others, overdue ones first, then the ones closest to their
 * deadline, and everything else falls back to newest accepted first. Every timing test uses one
 * timestamp taken when the comparator is built, so the ranking reflects that moment rather than
 * the moment of sorting.
 */
package com.milavan.sdk.taking.neworders.tool;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.type.UncompletedOrder;
import com.milavan.sdk.taking.neworders.type.UncompletedTaskGroup;

import java.util.Comparator;

/**
 * 待满足以下排序规则：
 * <p>
 * 一、21点前排序规则
 * 1. 存在超时订单，按超时时长的降序
 * 2. 不存在超时订单，存在即将超时订单，按剩余揽件时间的升序
 * 3. 使用兜底排序规则
 * <p>
 * 兜底排序规则：
 * 按接单时间的降序
 */
public class OrderComparator implements Comparator<Object> {

    private static final String TAG = OrderComparator.class.getSimpleName();
    /**
     * Captured once, so every comparison within a sort sees the same instant and the ordering
     * stays consistent.
     */
    private final long now = System.currentTimeMillis();

    @Override
    public int compare(@NonNull Object o1, @NonNull Object o2) {
        UncompletedOrder order1 = attemptCastOrder(o1);
        UncompletedOrder order2 = attemptCastOrder(o2);
        // Items of an unknown type compare equal to everything, which leaves their position to the
        // sort algorithm.
        if (order1 == null || order2 == null) {
            return 0;
        }

        boolean order1Waiting = order1.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value;
        boolean order2Waiting = order2.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value;

        boolean order1Timeout = order1Waiting && now > order1.carryoutEndTime;
        boolean order2Timeout = order2Waiting && now > order2.carryoutEndTime;

        // Warning means less than timeoutWarningInterval remains. An overdue order has a negative
        // remainder, so it is flagged too. Example: end 10 000, now 7 000 and interval 5 000 leave
        // 3 000, so the order warns.
        boolean order1Warning = order1Waiting && order1.carryoutEndTime - now < order1.timeoutWarningInterval;
        boolean order2Warning = order2Waiting && order2.carryoutEndTime - now < order2.timeoutWarningInterval;

        boolean order1Near = order1Timeout || order1Warning;
        boolean order2Near = order2Timeout || order2Warning;

        if (order1Near) {
            if (order2Near) {
                return compareTimeoutAndWarning(order1, order2);
            } else {
                // order1超时或者即将超时
                return -1;
            }
        } else {
            if (order2Near) {
                // order2超时或者即将超时
                return 1;
            } else {
                return compareByGetOrderTime(order1, order2);
            }
        }
    }

    /**
     * 按接单时间的降序
     */
    final int compareByGetOrderTime(UncompletedOrder order1, UncompletedOrder order2) {
        // Negated so the larger timestamp sorts first: timestamps 100 and 200 give compareLong -1,
        // negated to 1, which places the 200 order ahead.
        return -compareLong(order1.getOrderTimestamp, order2.getOrderTimestamp);
    }

    /**
     * Called only when both orders are overdue or in warning, and an overdue order beats one in
     * warning.
     */
    private int compareTimeoutAndWarning(UncompletedOrder order1, UncompletedOrder order2) {
        boolean order1Timeout = now > order1.carryoutEndTime;
        boolean order2Timeout = now > order2.carryoutEndTime;

        if (order1Timeout) {
            // When both are overdue, ascending end time puts the most overdue first: an order that
            // ended at 1 000 sorts before one that ended at 3 000.
            if (order2Timeout) {
                // 两个都超时，保证先超时的在前面
                return compareLong(order1.carryoutEndTime, order2.carryoutEndTime);
            } else {
                // 优先级：order1 > order2
                return -1;
            }
        } else {
            if (order2Timeout) {
                // 优先级：order2 > order1
                return 1;
            } else {
                // 两个都没超时
                long remaining1 = order1.carryoutEndTime - now;
                long remaining2 = order2.carryoutEndTime - now;
                // When both are in warning, ascending remaining time puts the nearest deadline
                // first: 2 000 ms left sorts before 4 000 ms left.
                if (remaining1 > order1.timeoutWarningInterval) {
                    // order1没有达到提醒的绿线
                    if (remaining2 > order2.timeoutWarningInterval) {
                        // order2没有达到提醒的绿线
                        return compareByGetOrderTime(order1, order2);
                    } else {
                        // order1没有达到提醒的绿线, order2达到提醒的绿线
                        // 优先级：order2 > order1
                        return 1;
                    }
                } else {
                    // order1达到提醒的绿线
                    if (remaining2 > order2.timeoutWarningInterval) {
                        // order1达到提醒的绿线, order2没有达到提醒的绿线
                        // 优先级：order1 > order2
                        return -1;
                    } else {
                        // 两个都到了提醒的绿线，按距离超时的时间的升序
                        return compareLong(remaining1, remaining2);
                    }
                }
            }
        }
    }

    @Nullable
    final UncompletedOrder attemptCastOrder(@NonNull Object o) {
        UncompletedOrder o1;
        // A group is represented only by its first task.
        if (o instanceof UncompletedTaskGroup) {
            o1 = ((UncompletedTaskGroup) o).tasks.get(0);
        } else if (o instanceof UncompletedOrder) {
            o1 = (UncompletedOrder) o;
        } else {
            Log.e(TAG, "The argument of OrderComparator must be UncompletedOrder or TaskGroup, but found: " + o.getClass().getName());
            return null;
        }
        return o1;
    }

    private static int compareLong(long x, long y) {
        // Compares without subtraction, so far-apart values cannot overflow into the wrong sign.
        return x < y ? -1 : ((x == y) ? 0 : 1);
    }
}

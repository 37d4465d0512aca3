package com.weldaro.rider.model;

import java.util.List;

/**
 * Response wrapper for the order task types. Each entry's type is one of the codes listed below.
 */
public class OrderTypeResult {
    /**
     * 任务类型：WALL
     * URGE_REFUND      退款
     * LEAVE_NO      留单
     * RATE_NO      超预计取货时间
     * FAIL_NO      失败单
     * DELAY_NO      派送延迟
     * WORKING      派送中
     * TO_PICK      待取件
     * COMMIT_FAIL      提交交接单失败
     * FIN_FAILING      交接中
     * FIN_PAY_ERROR      揽件/派件现款-待处理
     * FIN_PAY_ING      揽件/派件现款-待确认
     * COMMITTED      待处理
     * APPLY_COMMITING      申诉审核中
     * APPLY_COMPLETE      申诉成功
     * APPLY_FAIL      申诉失败
     */
    public List<OrderTypeItem> orderTypes;
}

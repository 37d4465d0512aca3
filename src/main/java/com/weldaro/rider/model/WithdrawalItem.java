package com.weldaro.rider.model;

/**
 * One row of WithdrawalList. amount is the raw double and amountStr its rounded display form.
 */
public class WithdrawalItem {

    /**
     * ID
     */
    public String id;
    /**
     * 申请时间 YYYY-MM-DD HH:mm:ss
     */
    public String applyTime;
    /**
     * 金额
     */
    public double amount;
    /**
     * 状态 1:审核中 2:审核拒绝 4:审核通过 5:已出款
     */
    public int status;
    /**
     * 格式化之后的amount 四舍五入，保留两位小数
     */
    public String amountStr;

    public String statusText;
}

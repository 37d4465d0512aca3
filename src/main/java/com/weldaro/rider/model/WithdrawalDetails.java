package com.weldaro.rider.model;

import java.util.List;

public class WithdrawalDetails {

    /**
     * 状态 1:审核中 2:审核拒绝 4:审核通过 5:已出款
     */
    public int status;
    /**
     * 提现总金额
     */
    public String amount;
    /**
     * 手续费
     */
    public float chargeFee;
    public int accountType;
    /**
     * 账号名/银行 ＋ 银行账号
     */
    public String account;
    /**
     * 申请时间 YYYY-MM-DD HH:mm:ss
     */
    public String applyTime;

    /**
     * These are display strings kept alongside the raw values: amount as a string and chargeFee as
     * a float.
     */
    public String amountStr;
    public String chargeFeeStr;
    public String accountTypeName;
    public String statusText;
    public List<WithdrawalOperation> phases;


}

/*
 * Holds account balance, income and withdrawal data, read from JSON by fastjson using the names in
 * the JSONField annotations. It can also be passed through a Parcel. The Parcel constructor reads
 * values in exactly the order writeToParcel writes them, with serviceFee last even though it is
 * declared fourth. statementList has a JSON name but is never written to or read from the parcel,
 * so a copy rebuilt from a Parcel has a null statementList. Some amounts are kept as the strings
 * received, and others as floats.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.user.profile.statement.StatementResultList;

public class Account implements Parcelable {

    @JSONField(name = "user_id")
    private long userId;
    /**
     * Kept as a String, so no number parsing is done here; callers handle any formatting.
     */
    @JSONField(name = "total_deposit")
    private String totalDeposit;
    @JSONField(name = "freeze_income")
    private float freezeIncome;
    /**
     * Declared early, but written and read last in the parcel.
     */
    @JSONField(name = "service_fee")
    private float serviceFee;
    @JSONField(name = "total_income")
    private String totalIncome;
    @JSONField(name = "status")
    private String status;
    @JSONField(name = "remark")
    private String remark;
    @JSONField(name = "day_income")
    private String dayIncome;
    @JSONField(name = "freeze_subsidy_income")
    private String freezeSubsidyIncome;
    @JSONField(name = "delivery_fee")
    private float deliveryFee;
    @JSONField(name = "total_gg_coin")
    private float totalGgCoin;
    // 冻结金额
    @JSONField(name = "freeze_gg_coin")
    private float freezeGgCoin;
    @JSONField(name = "deposit_gg_coin")
    private float depositGgCoin;
    /**
     * The JSON key available_withdraw_desc maps onto a field with a different name, so a rename
     * must keep the annotation.
     */
    @JSONField(name = "available_withdraw_desc")
    private String withdrawDateTip;
    /**
     * Travels through the parcel as an int, 1 for true and 0 for false.
     */
    @JSONField(name = "could_withdraw")
    private boolean canWithdraw;
    @JSONField(name = "daily_withdraw_limit")
    private String dailyWithdrawLimitTip;
    /**
     * Not parceled, so it is lost when this object crosses a Parcel.
     */
    @JSONField(name = "list_result")
    private StatementResultList statementList;

    /**
     * All fields keep their defaults (0, false or null) until they are set or filled from JSON.
     */
    public Account() {
        super();
    }

    /**
     * The read order must match writeToParcel exactly, or every later value is read from the wrong
     * bytes. A new field has to be added at the same position in both methods.
     */
    protected Account(Parcel in) {
        userId = in.readLong();
        totalDeposit = in.readString();
        freezeIncome = in.readFloat();
        totalIncome = in.readString();
        status = in.readString();
        remark = in.readString();
        dayIncome = in.readString();
        freezeSubsidyIncome = in.readString();
        deliveryFee = in.readFloat();
        totalGgCoin = in.readFloat();
        freezeGgCoin = in.readFloat();
        depositGgCoin = in.readFloat();
        withdrawDateTip = in.readString();
        // Any int other than 1 reads as false. The writer only ever writes 1 or 0.
        canWithdraw = in.readInt() == 1;
        dailyWithdrawLimitTip = in.readString();
        serviceFee = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // serviceFee comes last here, to match the constructor. statementList is left out.
        dest.writeLong(userId);
        dest.writeString(totalDeposit);
        dest.writeFloat(freezeIncome);
        dest.writeString(totalIncome);
        dest.writeString(status);
        dest.writeString(remark);
        dest.writeString(dayIncome);
        dest.writeString(freezeSubsidyIncome);
        dest.writeFloat(deliveryFee);
        dest.writeFloat(totalGgCoin);
        dest.writeFloat(freezeGgCoin);
        dest.writeFloat(depositGgCoin);
        dest.writeString(withdrawDateTip);
        dest.writeInt(canWithdraw ? 1 : 0);
        dest.writeString(dailyWithdrawLimitTip);
        dest.writeFloat(serviceFee);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values are file descriptors.
        return 0;
    }

    /**
     * Parcelable requires a static field named CREATOR. newArray returns an array of nulls of the
     * given size.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTotalDeposit() {
        return totalDeposit;
    }

    public void setTotalDeposit(String totalDeposit) {
        this.totalDeposit = totalDeposit;
    }

    public float getFreezeIncome() {
        return freezeIncome;
    }

    public void setFreezeIncome(float freezeIncome) {
        this.freezeIncome = freezeIncome;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns null on an object rebuilt from a Parcel, because this field is not parceled.
     */
    public StatementResultList getStatementList() {
        return statementList;
    }

    public void setStatementList(StatementResultList statementList) {
        this.statementList = statementList;
    }

    public String getDayIncome() {
        return dayIncome;
    }

    public void setDayIncome(String dayIncome) {
        this.dayIncome = dayIncome;
    }

    public String getFreezeSubsidyIncome() {
        return freezeSubsidyIncome;
    }

    public void setFreezeSubsidyIncome(String freezeSubsidyIncome) {
        this.freezeSubsidyIncome = freezeSubsidyIncome;
    }

    public float getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(float deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public float getTotalGgCoin() {
        return totalGgCoin;
    }

    public void setTotalGgCoin(float totalGgCoin) {
        this.totalGgCoin = totalGgCoin;
    }

    public float getFreezeGgCoin() {
        return freezeGgCoin;
    }

    public void setFreezeGgCoin(float freezeGgCoin) {
        this.freezeGgCoin = freezeGgCoin;
    }

    public float getDepositGgCoin() {
        return depositGgCoin;
    }

    public void setDepositGgCoin(float depositGgCoin) {
        this.depositGgCoin = depositGgCoin;
    }

    public String getWithdrawDateTip() {
        return withdrawDateTip;
    }

    public void setWithdrawDateTip(String withdrawDateTip) {
        this.withdrawDateTip = withdrawDateTip;
    }

    public boolean isCanWithdraw() {
        return canWithdraw;
    }

    public void setCanWithdraw(boolean canWithdraw) {
        this.canWithdraw = canWithdraw;
    }

    public String getDailyWithdrawLimitTip() {
        return dailyWithdrawLimitTip;
    }

    public void setDailyWithdrawLimitTip(String dailyWithdrawLimitTip) {
        this.dailyWithdrawLimitTip = dailyWithdrawLimitTip;
    }

    public float getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(float serviceFee) {
        this.serviceFee = serviceFee;
    }
}

/*
 * An int accountType and an account String; accountType reads 0 unless set.
 */
package com.weldaro.rider.model.request.rider_info;

public class SetWithdrawalAccountParams {

    public int accountType;
    public String account;
}

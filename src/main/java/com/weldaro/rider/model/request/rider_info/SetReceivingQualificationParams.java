/*
 * Pairs a qualificationId String with an int open flag that reads 0 unless set.
 */
package com.weldaro.rider.model.request.rider_info;

public class SetReceivingQualificationParams {
    /**
     * 认领id
     */
    public String qualificationId;

    /**
     * 开关
     * 是 1   否 0
     */
    public int open;
}

/*
 * Plain data holder read by RedPacketDialog, which subtracts currentTime from activityTime and
 * formats the difference as milliseconds, so both must be millisecond values.
 */
package com.weldaro.rider.model;

public class RedPacketInfo {
    /**
     * 是否展示红包入口，1是，0否
     */
    public int redPacketVisible;
    /**
     * 活动状态 1已结束，2待开始，3进行中
     */
    public int state;
    /**
     * 活动标题
     */
    public String activityTitle;
    /**
     * 活动时间
     */
    public long activityTime;
    /**
     * 当前时间戳
     */
    public long currentTime;
    /**
     * 活动页面地址
     */
    public String forwardUrl;
}

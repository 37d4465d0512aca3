/*
 * Holds task figures for one area: name and id, total, near-timeout, timed-out, urgent pickup and
 * urgent delivery counts, two coordinate pairs and a GroupType. Counts start at 0. Coordinates are
 * written in pairs by setLocation and setCurrentLocation and have no getters, so only this class,
 * subclasses or the same package read them.
 */
package com.milavan.component.bean.sub;

import com.milavan.component.bean.GroupType;

public class AoiTaskInfoDTO {
    /**
     * 名称
     */
    protected String aoiName;

    /**
     * 区域id
     */
    protected String aoiId;

    /**
     * 订单数量
     */
    protected int totalNum = 0;

    /**
     * 即将超时数量
     */
    protected int nearTimeOutNum = 0;

    /**
     * 已超时数量
     */
    protected int timeOutNum = 0;

    /**
     * 紧急取件数量
     */
    protected int urgentTakingNum = 0;
    /**
     * 紧急投递数量
     */
    protected int urgentDeliveringNum = 0;

    /**
     * 纬度
     */
    protected double aoiLat;
    /**
     * 经度
     */
    protected double aoiLng;

    /**
     * Filled only by setCurrentLocation, kept apart from aoiLat and aoiLng, which setLocation
     * fills.
     */
    protected double corrent_aoiLat;
    protected double corrent_aoiLng;

    /**
     * Null until setGroupType; read back through groupType().
     */
    protected GroupType groupType;

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getAoiId() {
        return aoiId;
    }

    public void setAoiId(String aoiId) {
        this.aoiId = aoiId;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getNearTimeOutNum() {
        return nearTimeOutNum;
    }

    public void setNearTimeOutNum(int nearTimeOutNum) {
        this.nearTimeOutNum = nearTimeOutNum;
    }

    public int getTimeOutNum() {
        return timeOutNum;
    }

    public void setTimeOutNum(int timeOutNum) {
        this.timeOutNum = timeOutNum;
    }

    public int getUrgentTakingNum() {
        return urgentTakingNum;
    }

    public void setUrgentTakingNum(int urgentTakingNum) {
        this.urgentTakingNum = urgentTakingNum;
    }

    public int getUrgentDeliveringNum() {
        return urgentDeliveringNum;
    }

    public void setUrgentDeliveringNum(int urgentDeliveringNum) {
        this.urgentDeliveringNum = urgentDeliveringNum;
    }

    /**
     * Latitude comes first, longitude second; both are written in one call.
     */
    public void setLocation(double aoiLat, double aoiLng){
        this.aoiLat = aoiLat;
        this.aoiLng = aoiLng;
    }

    public GroupType groupType(){
        return groupType;
    }

    public void setGroupType(GroupType groupType){
        this.groupType = groupType;
    }

    /**
     * Same parameter names as setLocation, but writes the corrent_ fields and leaves aoiLat and
     * aoiLng untouched.
     */
    public void setCurrentLocation(double aoiLat, double aoiLng){
        this.corrent_aoiLat = aoiLat;
        this.corrent_aoiLng = aoiLng;
    }
}

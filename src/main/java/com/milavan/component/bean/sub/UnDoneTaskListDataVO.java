/*
 * Carries task list data for display: one list of TakingHeader, two lists of Taking kept apart by
 * their fields, has-next markers for each list and for the whole result, a cursor string, a system
 * time and two degrade settings. Each accessor reads or overwrites one field directly, with no
 * checks and no link between fields.
 */
package com.milavan.component.bean.sub;

import com.milavan.component.itemview.data.Taking;
import com.milavan.component.itemview.data.TakingHeader;

import java.util.List;

public class UnDoneTaskListDataVO {
    private List<TakingHeader> aoiTaskInfoData;
    private List<Taking> awayFromTimeOutData;
    /**
     * -1 marks a has-next value that was never set; nearTimeOutHasNext and hasNext start the same
     * way, so check for -1 before reading any of them as yes or no.
     */
    private int awayFromTimeOutHasNext = -1;
    private List<Taking> nearTimeOutData;
    private int nearTimeOutHasNext = -1;
    /**
     * No initializer, so this reads 0 until set, unlike the -1 defaults around it.
     */
    private int degradeFilterTimeOut;
    /**
     * Starts at -1, so an instance whose time was never filled in reports -1 rather than 0.
     */
    private long systemTime = -1;
    private int hasNext = -1;
    private String pageCursor;
    /**
     * Boxed Boolean, null until set; the getter returns that null, and using the result directly
     * in a condition unboxes it and throws NullPointerException.
     */
    private Boolean tinyphoneDegrade;
    public List<Taking> getAwayFromTimeOutData() {
        return awayFromTimeOutData;
    }

    public void setAwayFromTimeOutData(List<Taking> awayFromTimeOutData) {
        this.awayFromTimeOutData = awayFromTimeOutData;
    }

    public String getPageCursor() {
        return pageCursor;
    }

    public void setPageCursor(String pageCursor) {
        this.pageCursor = pageCursor;
    }

    public int getAwayFromTimeOutHasNext() {
        return awayFromTimeOutHasNext;
    }

    public void setAwayFromTimeOutHasNext(int awayFromTimeOutHasNext) {
        this.awayFromTimeOutHasNext = awayFromTimeOutHasNext;
    }

    public List<Taking> getNearTimeOutData() {
        return nearTimeOutData;
    }

    public void setNearTimeOutData(List<Taking> nearTimeOutData) {
        this.nearTimeOutData = nearTimeOutData;
    }

    public int getNearTimeOutHasNext() {
        return nearTimeOutHasNext;
    }

    public void setNearTimeOutHasNext(int nearTimeOutHasNext) {
        this.nearTimeOutHasNext = nearTimeOutHasNext;
    }

    public int getDegradeFilterTimeOut() {
        return degradeFilterTimeOut;
    }

    public void setDegradeFilterTimeOut(int degradeFilterTimeOut) {
        this.degradeFilterTimeOut = degradeFilterTimeOut;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public int getHasNext() {
        return hasNext;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public List<TakingHeader> getAoiTaskInfoData() {
        return aoiTaskInfoData;
    }

    public void setAoiTaskInfoData(List<TakingHeader> aoiTaskInfoData) {
        this.aoiTaskInfoData = aoiTaskInfoData;
    }

    public Boolean isTinyphoneDegrade() {
        return tinyphoneDegrade;
    }

    public void setTinyphoneDegrade(Boolean tinyphoneDegrade) {
        this.tinyphoneDegrade = tinyphoneDegrade;
    }
}

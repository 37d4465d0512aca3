/*
 * Holds the ids of one cancelled pickup task and whether it was this courier's, as plain bean
 * fields.
 */
package com.milavan.sdk.common.model.taking;

/** Push telling that a sender cancelled a pickup task (type 17); mine when it was this courier's. */
public class CanceledTask {
    private String taskGroupId;
    private long taskId;
    /**
     * orderId is a long here while Order keeps its id as a String, so matching a cancel to a
     * cached order needs a conversion such as String.valueOf.
     */
    private long orderId;
    private String cancelUserName;
    /**
     * Defaults to false when the push leaves it out.
     */
    private boolean mine;

    public String getTaskGroupId() {
        return taskGroupId;
    }

    public void setTaskGroupId(String taskGroupId) {
        this.taskGroupId = taskGroupId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getCancelUserName() {
        return cancelUserName;
    }

    public void setCancelUserName(String cancelUserName) {
        this.cancelUserName = cancelUserName;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    @Override
    public String toString() {
        // Leaves cancelUserName out of the text.
        return "CanceledTask{taskGroupId=" + taskGroupId + ", taskId=" + taskId + ", orderId=" + orderId + ", mine=" + mine + "}";
    }
}

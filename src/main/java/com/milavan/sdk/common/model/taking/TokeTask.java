/*
 * A plain bean with no logic. The setters keep what they are given, the getters return it, and
 * toString prints both fields for logs.
 */
package com.milavan.sdk.common.model.taking;

import java.util.List;

/** Push telling which tasks of a group were taken by someone (type 15). */
public class TokeTask {
    private String taskGroupId;
    /**
     * Null until setTaskIdList is called. The list passed in is stored by reference, so changes
     * the caller makes to it show here.
     */
    private List<Long> taskIdList;

    public String getTaskGroupId() {
        return taskGroupId;
    }

    public void setTaskGroupId(String taskGroupId) {
        this.taskGroupId = taskGroupId;
    }

    public List<Long> getTaskIdList() {
        return taskIdList;
    }

    public void setTaskIdList(List<Long> taskIdList) {
        this.taskIdList = taskIdList;
    }

    @Override
    public String toString() {
        return "TokeTask{taskGroupId=" + taskGroupId + ", taskIdList=" + taskIdList + "}";
    }
}

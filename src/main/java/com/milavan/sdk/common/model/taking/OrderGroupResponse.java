/*
 * Holds one page of grab-list groups plus whether another page follows; the groups sit one level
 * deep, inside taskGroupList.
 */
package com.milavan.sdk.common.model.taking;

import java.util.List;

/** One page of the grab-order list. */
public class OrderGroupResponse {

    public static class TaskGroupList {
        private List<OrderGroup> taskGroupDispatchRecordDto;

        public List<OrderGroup> getTaskGroupDispatchRecordDto() {
            return taskGroupDispatchRecordDto;
        }

        public void setTaskGroupDispatchRecordDto(List<OrderGroup> taskGroupDispatchRecordDto) {
            this.taskGroupDispatchRecordDto = taskGroupDispatchRecordDto;
        }
    }

    /**
     * Defaults to false when absent.
     */
    private boolean hasNext;
    /**
     * Stays null until set, as does the list inside it, so
     * getTaskGroupList().getTaskGroupDispatchRecordDto() needs a null check at each step.
     */
    private TaskGroupList taskGroupList;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public TaskGroupList getTaskGroupList() {
        return taskGroupList;
    }

    public void setTaskGroupList(TaskGroupList taskGroupList) {
        this.taskGroupList = taskGroupList;
    }
}

/*
 * Wraps a group of tasks with its size and reward, keyed by taskGroupId: equality and hashing read
 * that id alone, so a refreshed copy of a group matches the old one in sets, maps and list
 * lookups.
 */
package com.milavan.sdk.common.model.taking;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A group of pickup tasks offered together for grabbing; groups are the same when their ids are. */
public class OrderGroup implements Serializable {

    /** The tasks of the group as the server lists them. */
    public static class TaskList implements Serializable {
        private List<OrderTask> taskDto = new ArrayList<>();

        public List<OrderTask> getTaskDto() {
            return taskDto;
        }

        public void setTaskDto(List<OrderTask> taskDto) {
            this.taskDto = taskDto;
        }
    }

    private String taskGroupId;
    /**
     * groupSize is its own number and is not checked against the task count.
     */
    private int groupSize;
    private double reward;
    private TaskList taskList = new TaskList();

    public OrderGroup() {
    }

    public OrderGroup(String taskGroupId) {
        this.taskGroupId = taskGroupId;
    }

    public OrderTask getFirstTask() {
        // Returns null when taskList, its list or the list's content is missing; the setters can
        // still store null even though both start non-null.
        if (taskList == null || taskList.getTaskDto() == null || taskList.getTaskDto().isEmpty()) {
            return null;
        }
        return taskList.getTaskDto().get(0);
    }

    public String getTaskGroupId() {
        return taskGroupId;
    }

    public void setTaskGroupId(String taskGroupId) {
        this.taskGroupId = taskGroupId;
    }

    public int getGroupSize() {
        return groupSize;
    }

    public void setGroupSize(int groupSize) {
        this.groupSize = groupSize;
    }

    public double getReward() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    public TaskList getTaskList() {
        return taskList;
    }

    public void setTaskList(TaskList taskList) {
        this.taskList = taskList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrderGroup)) {
            return false;
        }
        String other = ((OrderGroup) o).taskGroupId;
        // Two groups with null ids are equal; reward, size and tasks are not compared, so groups
        // that differ only there count as the same.
        return taskGroupId == null ? other == null : taskGroupId.equals(other);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null id, matching equals, which treats null ids as equal.
        return taskGroupId == null ? 0 : taskGroupId.hashCode();
    }

    @Override
    public String toString() {
        return "OrderGroup{taskGroupId=" + taskGroupId + ", groupSize=" + groupSize + ", tasks=" + (taskList == null ? null : taskList.getTaskDto()) + "}";
    }
}

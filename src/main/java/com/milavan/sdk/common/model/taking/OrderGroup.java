package com.milavan.sdk.common.model.taking;

import java.io.Serializable;
import java.util.List;

/**
 * A group of pickup tasks offered together (push type 10, the grab list): the tasks sit in
 * task_list.task_dto.
 */
public class OrderGroup implements Serializable {
    private TaskList taskList;

    public TaskList getTaskList() {
        return taskList;
    }

    public void setTaskList(TaskList taskList) {
        this.taskList = taskList;
    }

    /** The group's first task, or null when it has none. */
    public OrderTask getFirstTask() {
        if (taskList == null || taskList.getTaskDto() == null || taskList.getTaskDto().isEmpty()) {
            return null;
        }
        return taskList.getTaskDto().get(0);
    }

    public static class TaskList implements Serializable {
        private List<OrderTask> taskDto;

        public List<OrderTask> getTaskDto() {
            return taskDto;
        }

        public void setTaskDto(List<OrderTask> taskDto) {
            this.taskDto = taskDto;
        }
    }
}

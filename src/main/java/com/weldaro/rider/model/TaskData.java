/*
 * Serializable wrapper holding the taskList of TaskDetail entries.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class TaskData implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<TaskDetail> taskList;
}

package com.milavan.sdk.taking.neworders.type;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/** Several tasks to do at one sender, shown as one group row (the task_list's task_dto). */
public class UncompletedTaskGroup {

    @JSONField(name = "task_dto")
    public List<UncompletedOrder> tasks;
}

/*
 * Carries one task record (type, time, owner, parameters and last error) and gives it an identity
 * based solely on its numeric id.
 */
package com.milavan.wireless.offline.model;

import java.io.Serializable;

public class TaskModel implements Serializable{
    public long id;
    public String taskType;//任务类型
    public long time;//任务时间
    public String userId;//任务所属用户
    public String params;//任务参数
    public String errorCode;
    public String errorMsg;

    @Override
    public boolean equals(Object o) {
        if(o == null || !(o instanceof TaskModel)){
            return false;
        }

        if (this == o) {
            return true;
        }

        TaskModel p = (TaskModel)o;

        // The other fields are ignored, so two records with id 7 but different params are equal.
        return this.id == p.id;

    }

    @Override
    public int hashCode() {
        // Hashes the boxed id so that equal ids always give equal hashes, matching equals.
        return new Long(this.id).hashCode();
    }

}

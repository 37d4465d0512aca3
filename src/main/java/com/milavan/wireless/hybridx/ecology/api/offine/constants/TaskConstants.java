/*
 * Constants for offline tasks: a default task-type name, and an Error enum that pairs each error
 * code with a Chinese message shown alongside it. Each code is the same as the name of its
 * constant.
 */
package com.milavan.wireless.hybridx.ecology.api.offine.constants;

public class TaskConstants {
    public static final String DEFAULT_TASK_TYPE = "DEFAULT_TASK_TYPE";

    public enum Error {

        NETWORK_ERROR("NETWORK_ERROR","网络异常"),

        TASK_TYPE_INVALID_ERROR("TASK_TYPE_INVALID_ERROR","任务已失效"),

        TASK_TYPE_NONSUPPORT_ERROR("TASK_TYPE_NONSUPPORT_ERROR","任务类型不支持");

        public String errorCode;
        public String errorMsg;

        Error(String errorCode,String errorMsg){
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

}

/*
 * Defines the error codes and messages given to task callbacks, plus the default task type name.
 */
package com.milavan.wireless.offline.task;

public class TaskConstants {
    public enum Error{
        /**
         * Each errorCode equals the constant's name, and canRun in ITask matches on
         * NETWORK_ERROR's code.
         */
        NETWORK_ERROR("NETWORK_ERROR", "网络异常"),
        TASK_TYPE_INVALID_ERROR("TASK_TYPE_INVALID_ERROR", "任务已失效"),
        TASK_TYPE_NONSUPPORT_ERROR("TASK_TYPE_NONSUPPORT_ERROR", "任务类型不支持");

        public String errorCode;
        public String errorMsg;

        private Error(String errorCode, String errorMsg){
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * A task type name for tasks that have no specific type.
     */
    public static final String DEFAULT_TASK_TYPE = "DEFAULT_TASK_TYPE";
}

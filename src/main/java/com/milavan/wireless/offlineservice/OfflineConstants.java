package com.milavan.wireless.offlineservice;

public class OfflineConstants {
    /**
     * task status : start & finish
     */
    public static final String BROADCAST_TASK_STATE_CHANGE = "BROADCAST_TASK_STATE_CHANGE";
    /**
     * send task key
     */
    public static final String TASK_ID_KEY = "id";
    public static final String TASK_TYPE_KEY = "type";
    public static final String TASK_STATUS_KEY = "status";
    /**
     * Sent only with the finish status; a start broadcast has no succeed entry.
     */
    public static final String TASK_SUCCEED_KEY = "succeed";
    /**
     * task status to send is start or finish
     */
    public static final String TASK_STATUS_START = "start";
    public static final String TASK_STATUS_FINISH = "finish";
}

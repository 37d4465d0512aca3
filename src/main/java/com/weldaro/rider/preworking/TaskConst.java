package com.weldaro.rider.preworking;

/**
 * String constants shared by the pre-working flow.
 */
public class TaskConst {

    /**
     * Task-type values stored by PreWorkingTaskManager. DAILY_QUESTION's value is also the
     * guideCode looked up with getTask.
     */
    public static final String DAILY_QUESTION = "DAILY_EXAM";
    public static final String PRE_WORKING = "PRE_WORKING";
    public static final String STUDY_PLAN = "STUDY_PLAN";
    public static final String PERSON_ONLY = "";
    public static final String UNIFORM_ONLY = "";
    public static final String BOTH_UNIFORM_PERSON = "REAL_PERSON_AND_UNIFORM";

    public static final String PASS = "pass";

    public static final String RECEIVER = "com.weldaro.rider.launcher.pre_working_check";
    public static final String RECEIVER_COMMAND = "command";
    public static final String ACTION_OPEN_QUESTION = "action_open_question";
    public static final String ACTION_FINISH_QUESTION = "action_finish_question";
    public static final String ACTION_FINISH_TASK = "action_finish_task";
}

package com.weldaro.rider.preworking;

/**
 * Callback that receives the task type chosen after a pre-task query.
 */
public interface TaskListener {

    void onGetType(String type);
}

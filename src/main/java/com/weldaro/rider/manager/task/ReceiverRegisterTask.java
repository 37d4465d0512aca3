/*
 * Startup task whose run only delegates to ReceiverRegister.dynamicRegisterReceivers, so receivers
 * are registered when the task framework runs it.
 */
package com.weldaro.rider.manager.task;

import com.milavan.alphaplussdk.AbsTask;
import com.weldaro.rider.receiver.ReceiverRegister;

/**
 *  动态注册广播
 */
public class ReceiverRegisterTask extends AbsTask {
    public ReceiverRegisterTask(String name, boolean mainProcess) {
        super(name, mainProcess);
    }

    @Override
    public void run() {
        ReceiverRegister.dynamicRegisterReceivers();
    }
}

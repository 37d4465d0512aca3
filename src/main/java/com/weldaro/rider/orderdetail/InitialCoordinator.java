/*
 * Lets a caller block until two separate initialization steps have each reported completion, using
 * one shared latch with a count of two.
 */
package com.weldaro.rider.orderdetail;

import java.util.concurrent.CountDownLatch;

/**
 * 协调App初始化进度（使用CountDownLatch实现）
 * 等待混合栈初始化 和 Operate-SDK的Weex初始化完成
 */
public class InitialCoordinator {
    private static InitialCoordinator instance;
    private static final int TASKS_TO_WAIT_FOR = 2; // 等待两个任务: 混合栈/Operate-SDK的Weex

    private final CountDownLatch latch;

    private InitialCoordinator() {
        latch = new CountDownLatch(TASKS_TO_WAIT_FOR);
    }

    public static synchronized InitialCoordinator getInstance() {
        if (instance == null) {
            instance = new InitialCoordinator();
        }
        return instance;
    }

    public void hybridInitCompleted() {
        latch.countDown();
    }

    public void operateSdkWeexCompleted() {
        latch.countDown();
    }

    /**
     * Blocks until both completion methods have run, or one has run twice; the latch is never
     * reset, so every later call returns at once.
     */
    public void waitForInitToComplete() throws InterruptedException {
        latch.await();
    }

}

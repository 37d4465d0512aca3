/*
 * Turns single step events into a running step total and reports each change to a
 * StepValuePassListener. Steps only start counting once ten arrive with no gap over three seconds.
 * Those ten are then added at once, and each further step adds one.
 */
package com.weldaro.rider.mnn.step;

public class StepCount implements StepCountListener {

    private int consecutiveSteps = 0; // 连续步数
    private int stepTotal = 0; // 总步数
    private long lastStepTime = 0; //上次的时间
    private long currentStepTime = 0;// 此次的时间
    private StepValuePassListener listener;

    //连续步数计算
    public void countStep() {


        long now = System.currentTimeMillis();

        lastStepTime = currentStepTime;
        currentStepTime = now;
        // The first call after construction or setSteps also lands here, because currentStepTime
        // is 0 and the gap is therefore huge.
        if (currentStepTime - lastStepTime > 3 * 1000) { // 超过3秒
            consecutiveSteps = 1;
        } else {
            // 超过3秒不运动，自动清零,如果连续运动就加一
            if (consecutiveSteps < 9) {
                ++consecutiveSteps;
            } else if (consecutiveSteps == 9) {
                // On the tenth step of a run, for example, all ten are added together;
                // consecutiveSteps then stays at 10, so the next branch adds one per step.
                consecutiveSteps = consecutiveSteps + 1;
                stepTotal = stepTotal + consecutiveSteps;
                notifyListener();
            } else if (consecutiveSteps > 9) {
                stepTotal = stepTotal + 1;
                notifyListener();
            }
        }
    }

    public void setListener(StepValuePassListener listener) {
        this.listener = listener;
    }

    public void notifyListener() {
        if (listener != null) {
            listener.stepChanged(stepTotal);
        }
    }

    /**
     * Zeroing both times makes the next countStep start a fresh run at 1 instead of continuing the
     * old one.
     */
    public void setSteps(int stepTotal) {
        this.stepTotal = stepTotal;
        this.consecutiveSteps = 0;
        this.lastStepTime = 0;
        this.currentStepTime = 0;
        notifyListener();
    }
}

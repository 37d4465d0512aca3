/*
 * Receives the running step total whenever StepCount adds steps or setSteps resets it.
 */
package com.weldaro.rider.mnn.step;

/**
 * description 传变更过的步数值
 */
public interface StepValuePassListener {
    public void stepChanged(int steps);
}

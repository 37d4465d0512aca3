/*
 * Callback for one detected step; StepDetector calls countStep and StepCount implements it.
 */
package com.weldaro.rider.mnn.step;

public interface StepCountListener {
    void countStep();
}

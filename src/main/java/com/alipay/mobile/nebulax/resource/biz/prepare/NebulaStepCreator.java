/*
 * Maps each prepare step type to a step object: setup, start and update get the stock steps, while
 * OFFLINE gets NebulaDownloadStep with its preset and CCDN shortcuts. Any other type yields null,
 * leaving the caller to handle a missing step.
 */
package com.alipay.mobile.nebulax.resource.biz.prepare;

import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepCreator;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.ariver.resource.prepare.steps.SetupStep;
import com.alibaba.ariver.resource.prepare.steps.StartStep;
import com.alibaba.ariver.resource.prepare.steps.UpdateStep;

public class NebulaStepCreator implements StepCreator {
    @Override
    public PrepareStep createStep(StepType stepType) {
        switch (stepType) {
            case SETUP:
                return new SetupStep();
            case START:
                return new StartStep();
            case UPDATE:
                return new UpdateStep();
            case OFFLINE:
                return new NebulaDownloadStep();
        }
        return null;
    }
}

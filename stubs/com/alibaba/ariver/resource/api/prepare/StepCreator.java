// Stand-in for the mini-app container (Ariver)'s StepCreator (com.alibaba.ariver.resource.api.prepare): makes the step of a step type.
package com.alibaba.ariver.resource.api.prepare;

public interface StepCreator {
    PrepareStep createStep(StepType type);
}

// Stand-in for the mini-app container (Ariver)'s PrepareStep (com.alibaba.ariver.resource.api.prepare): one step of preparing a mini app.
package com.alibaba.ariver.resource.api.prepare;

public interface PrepareStep {
    StepType getType();

    void execute(PrepareController controller, PrepareContext context, PrepareCallback callback);
}

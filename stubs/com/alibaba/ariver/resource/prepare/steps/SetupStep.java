// Stand-in for the mini-app container (Ariver)'s SetupStep (com.alibaba.ariver.resource.prepare.steps): the default SETUP step; it has no work of its own here and moves on.
package com.alibaba.ariver.resource.prepare.steps;

import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepType;

public class SetupStep implements PrepareStep {
    @Override
    public StepType getType() {
        return StepType.SETUP;
    }

    @Override
    public void execute(PrepareController controller, PrepareContext context, PrepareCallback callback) {
        controller.moveToNext();
    }
}

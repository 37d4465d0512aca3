// Stand-in for the mini-app container (Ariver)'s StartStep (com.alibaba.ariver.resource.prepare.steps): the default START step; it has no work of its own here and moves on.
package com.alibaba.ariver.resource.prepare.steps;

import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepType;

public class StartStep implements PrepareStep {
    @Override
    public StepType getType() {
        return StepType.START;
    }

    @Override
    public void execute(PrepareController controller, PrepareContext context, PrepareCallback callback) {
        controller.moveToNext();
    }
}

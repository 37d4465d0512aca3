// Stand-in for the mini-app container (Ariver)'s DownloadStep (com.alibaba.ariver.resource.prepare.steps): the OFFLINE step: checks the main package; no package server is reachable here, so the default check finds nothing to download and moves on.
package com.alibaba.ariver.resource.prepare.steps;

import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepType;

public class DownloadStep implements PrepareStep {
    @Override
    public StepType getType() {
        return StepType.OFFLINE;
    }

    @Override
    public void execute(PrepareController controller, PrepareContext context, PrepareCallback callback) {
        checkMainPackage(controller, context, callback);
    }

    protected void checkMainPackage(PrepareController controller, PrepareContext context, PrepareCallback callback) {
        controller.moveToNext();
    }

    protected void onDownloadStart(PrepareContext context) {
    }

    protected void onDownloadFinish(PrepareContext context) {
    }

    protected void unlockAndMoveToNext(PrepareController controller) {
        controller.unlock(this);
        controller.moveToNext();
    }
}

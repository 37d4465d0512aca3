// Stand-in for the mini-app/H5 container framework's StepCreator (com.alibaba.ariver.resource.api.prepare): TODO
package com.alibaba.ariver.resource.api.prepare;

public interface StepCreator {
    default com.alibaba.ariver.resource.api.prepare.PrepareStep createStep(com.alibaba.ariver.resource.api.prepare.StepType arg0) { return null; }
}

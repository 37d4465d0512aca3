// Stand-in for the mini-app container (Ariver)'s StepCreator (com.alibaba.ariver.resource.api.prepare): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.resource.api.prepare;

public interface StepCreator {
    default com.alibaba.ariver.resource.api.prepare.PrepareStep createStep(com.alibaba.ariver.resource.api.prepare.StepType arg0) { return null; }
}

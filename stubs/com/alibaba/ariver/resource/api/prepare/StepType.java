// Stand-in for the mini-app container (Ariver)'s StepType (com.alibaba.ariver.resource.api.prepare): the steps of preparing a mini app.
package com.alibaba.ariver.resource.api.prepare;

public enum StepType {
    SETUP, UPDATE, OFFLINE, START
}

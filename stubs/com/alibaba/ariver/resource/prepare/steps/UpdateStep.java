// Stand-in for the mini-app container (Ariver)'s UpdateStep (com.alibaba.ariver.resource.prepare.steps): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.resource.prepare.steps;

public class UpdateStep {
}

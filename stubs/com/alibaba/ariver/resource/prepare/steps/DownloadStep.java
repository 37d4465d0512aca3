// Stand-in for the mini-app container (Ariver)'s DownloadStep (com.alibaba.ariver.resource.prepare.steps): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.resource.prepare.steps;

public class DownloadStep {
    public void checkMainPackage(com.alibaba.ariver.resource.api.prepare.PrepareController arg0, com.alibaba.ariver.resource.api.prepare.PrepareContext arg1, com.alibaba.ariver.resource.api.prepare.PrepareCallback arg2) { }
}

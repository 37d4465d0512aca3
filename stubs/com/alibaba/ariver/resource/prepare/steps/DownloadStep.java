// Stand-in for the mini-app/H5 container framework's DownloadStep (com.alibaba.ariver.resource.prepare.steps): TODO
package com.alibaba.ariver.resource.prepare.steps;

public class DownloadStep {
    public void checkMainPackage(com.alibaba.ariver.resource.api.prepare.PrepareController arg0, com.alibaba.ariver.resource.api.prepare.PrepareContext arg1, com.alibaba.ariver.resource.api.prepare.PrepareCallback arg2) { }
}

// Stand-in for the mini-app/H5 container framework's SetupStep (com.alibaba.ariver.resource.prepare.steps): TODO
package com.alibaba.ariver.resource.prepare.steps;

public class SetupStep {
}

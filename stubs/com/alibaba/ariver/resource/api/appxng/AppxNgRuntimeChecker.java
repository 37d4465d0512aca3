// Stand-in for the mini-app container (Ariver)'s AppxNgRuntimeChecker (com.alibaba.ariver.resource.api.appxng): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.resource.api.appxng;

public class AppxNgRuntimeChecker {
    public static boolean requireAppxNgSoloPackage(com.alibaba.ariver.resource.api.models.AppModel arg0) { return false; }
}

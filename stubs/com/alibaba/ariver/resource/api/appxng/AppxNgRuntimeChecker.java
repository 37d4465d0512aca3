// Stand-in for the mini-app/H5 container framework's AppxNgRuntimeChecker (com.alibaba.ariver.resource.api.appxng): TODO
package com.alibaba.ariver.resource.api.appxng;

public class AppxNgRuntimeChecker {
    public static boolean requireAppxNgSoloPackage(com.alibaba.ariver.resource.api.models.AppModel arg0) { return false; }
}

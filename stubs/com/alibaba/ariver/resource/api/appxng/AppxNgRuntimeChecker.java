// Stand-in for the mini-app container (Ariver)'s AppxNgRuntimeChecker (com.alibaba.ariver.resource.api.appxng): whether an app needs the solo package of the new appx runtime (no such runtime here: false).
package com.alibaba.ariver.resource.api.appxng;

import com.alibaba.ariver.resource.api.models.AppModel;

public class AppxNgRuntimeChecker {
    public static boolean requireAppxNgSoloPackage(AppModel appModel) {
        return false;
    }
}

// Stand-in for the H5 container (NebulaX)'s InternalUtils (com.alipay.mobile.nebulax.resource.biz.receiver): package installation; no mini-app package store exists in this build, so nothing is installed (false).
package com.alipay.mobile.nebulax.resource.biz.receiver;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.io.InputStream;

public class InternalUtils {
    public static boolean installApp(AppModel appModel, InputStream packageStream) {
        return false;
    }

    public static void setAppxNgPackageSolo(AppModel appModel, boolean solo) {
    }
}

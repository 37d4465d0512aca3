// Stand-in for the H5 container (NebulaX)'s AppInfoUtil (com.alipay.mobile.nebulax.resource.api.appinfo): the package-service view of an app model.
package com.alipay.mobile.nebulax.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alipay.mobile.network.ccdn.api.TinyAppInfo;

public class AppInfoUtil {
    public static TinyAppInfo getTinyAppInfo(AppModel appModel) {
        return new TinyAppInfo(appModel.getAppId(), appModel.getAppVersion());
    }
}

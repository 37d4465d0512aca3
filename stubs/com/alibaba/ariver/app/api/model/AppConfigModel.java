// Stand-in for the mini-app container (Ariver)'s AppConfigModel (com.alibaba.ariver.app.api.model): an app's config (page launch parameters by page).
package com.alibaba.ariver.app.api.model;

import com.alibaba.fastjson.JSONObject;

public class AppConfigModel {
    private JSONObject pageLaunchParams;

    public JSONObject getPageLaunchParams() {
        return pageLaunchParams;
    }
}

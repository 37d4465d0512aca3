// Stand-in for the mini-app container (Ariver)'s UpdateAppCallback (com.alibaba.ariver.resource.api.appinfo): hears the result of an app-info update.
package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.List;

public interface UpdateAppCallback {
    void onSuccess(List<AppModel> apps);

    void onError(UpdateAppException e);
}

// Stand-in for the mini-app container (Ariver)'s AppLoadPoint (com.alibaba.ariver.app.api.point.app): extension point that may load an app itself and report through the callback.
package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppLoadPoint extends Extension {
    interface LoadResultCallback {
    }

    void loadApp(String appId, Bundle startParams, Bundle sceneParams, LoadResultCallback callback);
}

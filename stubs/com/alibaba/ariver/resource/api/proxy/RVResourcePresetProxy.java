// Stand-in for the mini-app container (Ariver)'s RVResourcePresetProxy (com.alibaba.ariver.resource.api.proxy): gives the packages preset in the app, by app id.
package com.alibaba.ariver.resource.api.proxy;

import java.io.InputStream;

public interface RVResourcePresetProxy {
    interface PresetPackage {
        String getVersion();

        InputStream getInputStream();
    }

    PresetPackage getPresetPackage(String appId);
}

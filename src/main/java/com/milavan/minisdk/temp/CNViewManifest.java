package com.milavan.minisdk.temp;

import java.util.List;
import java.util.Map;

/**
 * What a module adds to the mini-app container. MiniAppManifest instantiates each class named in
 * the application's manifest meta-data and registers its extensions (by extension point), bridge
 * extensions (by action name) and embed views (tag to class name).
 */
public interface CNViewManifest {

    List<BridgeExtensionModel> getExtensions();

    List<BridgeExtensionModel> getBridgeExtensions();

    Map<String, String> getEmbedViews();

    /**
     * One extension class and the names it handles (extension points or bridge actions).
     */
    class BridgeExtensionModel {
        public String className;
        public List<String> filter;
    }
}

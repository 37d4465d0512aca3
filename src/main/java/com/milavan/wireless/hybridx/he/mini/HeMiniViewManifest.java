/*
 * Declares to the mini-program container which classes to load. HeMiniActivityResult is registered
 * as an extension bound to ActivityResultPoint. HeMiniPlugin is registered as a bridge extension
 * for the invokeMessage and invokeHe actions. No embedded views are registered.
 */
package com.milavan.wireless.hybridx.he.mini;

import com.alibaba.ariver.app.api.point.activity.ActivityResultPoint;
import com.milavan.minisdk.temp.CNViewManifest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HeMiniViewManifest implements CNViewManifest {

    /**
     * Get all extensions info.
     */
    @Override
    public List<BridgeExtensionModel> getExtensions() {
        List<BridgeExtensionModel> list = new ArrayList<>();

        BridgeExtensionModel activityModel = new BridgeExtensionModel();
        activityModel.className = HeMiniActivityResult.class.getName();
        // The filter names the extension-point interface by its class name, which is how activity
        // results are routed to HeMiniActivityResult.
        activityModel.filter = Arrays.asList(ActivityResultPoint.class.getName());

        list.add(activityModel);

        return list;
    }

    /**
     * Get all bridge extensions info.
     */
    @Override
    public List<BridgeExtensionModel> getBridgeExtensions() {
        List<BridgeExtensionModel> list = new ArrayList<>();

        BridgeExtensionModel bridgeExtensionModel = new BridgeExtensionModel();
        bridgeExtensionModel.className = HeMiniPlugin.class.getName();
        // These strings must match HeMiniPlugin's method names, because they list the actions it
        // answers.
        bridgeExtensionModel.filter = Arrays.asList("invokeMessage", "invokeHe");

        list.add(bridgeExtensionModel);

        return list;
    }

    /**
     * Get all embed view info.
     */
    @Override
    public Map<String, String> getEmbedViews() {
        return new LinkedHashMap<>();
    }
}

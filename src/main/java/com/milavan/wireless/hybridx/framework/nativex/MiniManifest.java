/*
 * Tells the CNViewManifest host which embed views this module supplies: getEmbedViews maps one
 * type name to the class that renders it, and both extension lists come back null.
 */
package com.milavan.wireless.hybridx.framework.nativex;

import com.milavan.minisdk.temp.CNViewManifest;
import com.milavan.wireless.hybridx.framework.nativex.adapter.NativeXCptMini;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MiniManifest implements CNViewManifest {
    @Override
    public Map<String, String> getEmbedViews() {
        Map<String, String> embedViews = new LinkedHashMap<>();
        // The key is the value "cnnativex", the same string NativeXCptMini.getCNType returns, and
        // the value is the class's fully qualified name.
        embedViews.put(NativeXCptMini.NAME, NativeXCptMini.class.getName());
        return embedViews;
    }

    @Override
    public List<BridgeExtensionModel> getBridgeExtensions() {
        return null;
    }

    @Override
    public List<BridgeExtensionModel> getExtensions()
    {
        return null;
    }
}

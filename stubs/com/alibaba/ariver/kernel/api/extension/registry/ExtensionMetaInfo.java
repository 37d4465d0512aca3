// Stand-in for the mini-app container (Ariver)'s ExtensionMetaInfo (com.alibaba.ariver.kernel.api.extension.registry): an extension class named with the extension points it serves and its scope.
package com.alibaba.ariver.kernel.api.extension.registry;

import com.alibaba.ariver.kernel.api.node.Node;

import java.util.List;

public class ExtensionMetaInfo {
    public final String bundleName;
    public final String extensionClass;
    public final List<String> extensionPoints;
    public final Class<? extends Node> scope;

    public ExtensionMetaInfo(String bundleName, String extensionClass, List<String> extensionPoints, Class<? extends Node> scope) {
        this.bundleName = bundleName;
        this.extensionClass = extensionClass;
        this.extensionPoints = extensionPoints;
        this.scope = scope;
    }
}

// Stand-in for the mini-app container (Ariver)'s RVManifest (com.alibaba.ariver.integration): the lists of proxies, bridge extensions, extensions and embed views that a manifest hands to the container.
package com.alibaba.ariver.integration;

import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;

import java.util.List;
import java.util.Map;

public interface RVManifest {
    List<IProxyManifest> getProxies();

    List<BridgeExtensionManifest> getBridgeExtensions();

    List<ExtensionMetaInfo> getExtensions();

    Map<String, EmbedViewMetaInfo> getEmbedViews();

    interface IProxyManifest {
    }

    class LazyProxyManifest<T> implements IProxyManifest {
        public final Class<T> proxyClass;
        public final RVProxy.LazyGetter<? extends T> getter;

        public LazyProxyManifest(Class<T> proxyClass, RVProxy.LazyGetter<? extends T> getter) {
            this.proxyClass = proxyClass;
            this.getter = getter;
        }
    }

    class BridgeExtensionManifest {
        public final String bundleName;
        public final String className;
        public final List<String> actions;
        public final Class<? extends Node> scope;

        private BridgeExtensionManifest(String bundleName, String className, List<String> actions, Class<? extends Node> scope) {
            this.bundleName = bundleName;
            this.className = className;
            this.actions = actions;
            this.scope = scope;
        }

        public static BridgeExtensionManifest makeRaw(String bundleName, String className, List<String> actions, Class<? extends Node> scope) {
            return new BridgeExtensionManifest(bundleName, className, actions, scope);
        }
    }
}

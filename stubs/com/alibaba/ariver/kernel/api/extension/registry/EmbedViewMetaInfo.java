// Stand-in for the mini-app container (Ariver)'s EmbedViewMetaInfo (com.alibaba.ariver.kernel.api.extension.registry): an embed view class by bundle.
package com.alibaba.ariver.kernel.api.extension.registry;

public class EmbedViewMetaInfo {
    public final String bundleName;
    public final String viewClass;

    public EmbedViewMetaInfo(String bundleName, String viewClass) {
        this.bundleName = bundleName;
        this.viewClass = viewClass;
    }
}

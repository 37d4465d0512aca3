// Stand-in for the mini-app/H5 container framework's EmbedViewMetaInfo (com.alibaba.ariver.kernel.api.extension.registry): TODO
package com.alibaba.ariver.kernel.api.extension.registry;

public class EmbedViewMetaInfo {
}

// Stand-in for the mini-app/H5 container framework's ExtensionMetaInfo (com.alibaba.ariver.kernel.api.extension.registry): TODO
package com.alibaba.ariver.kernel.api.extension.registry;

public class ExtensionMetaInfo {
}

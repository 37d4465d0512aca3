// Stand-in for the mini-app container (Ariver)'s BridgeExtension (com.alibaba.ariver.kernel.api.extension.bridge): base of the JS bridge plugins (lifecycle and permission).
package com.alibaba.ariver.kernel.api.extension.bridge;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.security.Permission;

public interface BridgeExtension extends Extension {
    Permission permit();
}

// Stand-in for the mPaaS framework's MetaInfoCfg (com.alipay.mobile.framework): base of a bundle-description table, by bundle name.
package com.alipay.mobile.framework;

import java.util.List;
import java.util.Map;

public abstract class MetaInfoCfg {
    public abstract boolean hasDescriptions();

    public abstract Map<String, List<MicroDescription<?>>> getDescriptions();

    public String getRegion() {
        return null;
    }
}

// Stand-in for the H5 container (NebulaX)'s NavigateToAPPoint (com.alipay.mobile.nebulax.inside.point): extension point asked to open an Alipay page.
package com.alipay.mobile.nebulax.inside.point;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface NavigateToAPPoint extends Extension {
    void onNavigateToAP(String appId, String url, Page page);
}

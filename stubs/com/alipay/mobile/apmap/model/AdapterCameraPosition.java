// Stand-in for the map adapter's AdapterCameraPosition (com.alipay.mobile.apmap.model): wraps an SDK camera position.
package com.alipay.mobile.apmap.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alipay.mobile.apmap.util.SimpleSDKContext;

public class AdapterCameraPosition extends SimpleSDKContext<RVCameraPosition> {
    public AdapterCameraPosition(RVCameraPosition position) {
        super(position);
    }
}

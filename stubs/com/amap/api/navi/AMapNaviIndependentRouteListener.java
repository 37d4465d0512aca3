// Stand-in for the navigation SDK's AMapNaviIndependentRouteListener (com.amap.api.navi): receives independently calculated routes.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPathGroup;

public interface AMapNaviIndependentRouteListener {
    void onIndependentCalculateSuccess(AMapNaviPathGroup group);

    void onIndependentCalculateFail(AMapCalcRouteResult result);
}

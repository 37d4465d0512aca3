// Stand-in for the navigation SDK's AMapNaviPathGroup (com.amap.api.navi.model): the routes of one independent calculation.
package com.amap.api.navi.model;

public class AMapNaviPathGroup {
    private final AMapNaviPath mainPath;

    public AMapNaviPathGroup(AMapNaviPath mainPath) {
        this.mainPath = mainPath;
    }

    public AMapNaviPath getMainPath() {
        return mainPath;
    }
}

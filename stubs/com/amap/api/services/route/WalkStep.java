// Stand-in for the search SDK's WalkStep (com.amap.api.services.route): one straight leg of a walk route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class WalkStep extends RouteStep {
    WalkStep(LatLonPoint from, LatLonPoint to, double speed) {
        super(from, to, speed);
    }
}

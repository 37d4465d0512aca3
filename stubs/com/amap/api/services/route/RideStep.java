// Stand-in for the search SDK's RideStep (com.amap.api.services.route): one straight leg of a ride route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public class RideStep extends RouteStep {
    RideStep(LatLonPoint from, LatLonPoint to, double speed) {
        super(from, to, speed);
    }
}

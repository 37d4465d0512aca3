// Stand-in for the search SDK's RidePath (com.amap.api.services.route): a ride route made of straight steps.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RidePath extends Path {
    private final List<RideStep> steps = new ArrayList<RideStep>();

    RidePath(LatLonPoint from, LatLonPoint to, double speed) {
        super(from, to, speed);
        steps.add(new RideStep(from, to, speed));
    }

    public List<RideStep> getSteps() {
        return steps;
    }
}

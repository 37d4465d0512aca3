// Stand-in for the search SDK's WalkPath (com.amap.api.services.route): a walk route made of straight steps.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class WalkPath extends Path {
    private final List<WalkStep> steps = new ArrayList<WalkStep>();

    WalkPath(LatLonPoint from, LatLonPoint to, double speed) {
        super(from, to, speed);
        steps.add(new WalkStep(from, to, speed));
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}

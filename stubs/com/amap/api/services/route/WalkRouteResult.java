// Stand-in for the search SDK's WalkRouteResult (com.amap.api.services.route): the query and the paths computed for it.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteResult extends RouteResult {
    private final RouteSearch.WalkRouteQuery query;
    private final List<WalkPath> paths = new ArrayList<WalkPath>();

    WalkRouteResult(RouteSearch.WalkRouteQuery query, WalkPath path) {
        super(query.getFromAndTo().getFrom(), query.getFromAndTo().getTo());
        this.query = query;
        paths.add(path);
    }

    public RouteSearch.WalkRouteQuery getWalkQuery() {
        return query;
    }

    public List<WalkPath> getPaths() {
        return paths;
    }
}

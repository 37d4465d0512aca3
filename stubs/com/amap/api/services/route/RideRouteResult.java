// Stand-in for the search SDK's RideRouteResult (com.amap.api.services.route): the query and the paths computed for it.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class RideRouteResult extends RouteResult {
    private final RouteSearch.RideRouteQuery query;
    private final List<RidePath> paths = new ArrayList<RidePath>();

    RideRouteResult(RouteSearch.RideRouteQuery query, RidePath path) {
        super(query.getFromAndTo().getFrom(), query.getFromAndTo().getTo());
        this.query = query;
        paths.add(path);
    }

    public RouteSearch.RideRouteQuery getRideQuery() {
        return query;
    }

    public List<RidePath> getPaths() {
        return paths;
    }
}

// Stand-in for the search SDK's BusRouteResult (com.amap.api.services.route): bus routes, never computed by the stand-in.
package com.amap.api.services.route;

public class BusRouteResult extends RouteResult {
}

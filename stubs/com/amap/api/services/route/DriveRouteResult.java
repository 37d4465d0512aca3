// Stand-in for the search SDK's DriveRouteResult (com.amap.api.services.route): drive routes, never computed by the stand-in.
package com.amap.api.services.route;

public class DriveRouteResult extends RouteResult {
}

/*
 * Two RouteInfo lists; sorting either puts stops with planNumber above 0 first, so plan numbers 2,
 * 0, 1 sort to 1, 2, 0.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class RouteList implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<RouteInfo> route;
    public List<RouteInfo> orderedRoutes;
    public int existOtherType;
    public int open;
    public int timeout;
}

// Stand-in for the map SDK's BaseHoleOptions (com.amap.api.maps.model): base of the holes cut into a polygon.
package com.amap.api.maps.model;

public abstract class BaseHoleOptions {
}

// Stand-in for the map SDK's TileProvider (com.amap.api.maps.model): source of an overlay's tiles.
package com.amap.api.maps.model;

public interface TileProvider {
}

// Stand-in for the map SDK's TileOverlay (com.amap.api.maps.model): a tile overlay kept by the stand-in AMap.
package com.amap.api.maps.model;

import java.util.List;

public final class TileOverlay {
    private final List<TileOverlay> owner;
    private final TileProvider provider;

    public TileOverlay(TileOverlayOptions options, List<TileOverlay> owner) {
        this.owner = owner;
        provider = options.getTileProvider();
    }

    public TileProvider getTileProvider() {
        return provider;
    }

    public void clearTileCache() {
    }

    public void remove() {
        if (owner != null) {
            synchronized (owner) {
                owner.remove(this);
            }
        }
    }
}

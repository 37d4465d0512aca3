// Stand-in for the map SDK's TextureMapView (com.amap.api.maps): the MapView stand-in under the other name (a plain FrameLayout
// holding a stand-in AMap; lifecycle calls only record state).
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

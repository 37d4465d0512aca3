// Stand-in for the map SDK's TextureMapView (com.amap.api.maps): a plain FrameLayout holding a stand-in AMap; lifecycle calls only record state.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;

public class TextureMapView extends FrameLayout {
    private AMap map;
    private boolean resumed;

    public TextureMapView(Context context) {
        super(context);
        BitmapDescriptorFactory.setContext(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BitmapDescriptorFactory.setContext(context);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        BitmapDescriptorFactory.setContext(context);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        if (map != null) {
            map.clear();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return getMap().dispatchTouch(event);
    }
}

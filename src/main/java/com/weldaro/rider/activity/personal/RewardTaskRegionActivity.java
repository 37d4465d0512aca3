/*
 * Shows a task area on an AMap map. onCreate reads a list of LatLng points from the launching
 * intent, binds the map and title bar, and registers for the map's loaded callback. Once the map
 * has loaded, onMapLoaded moves the camera to fit every point and draws them as a filled polygon.
 * Each lifecycle callback is forwarded to the MapView, which the map SDK requires.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolygonOptions;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;

import java.util.LinkedList;
import java.util.List;

/***
 * "任务范围"界面
 */
public class RewardTaskRegionActivity extends BaseActivity implements AMap.OnMapLoadedListener {

    private MapView mapView;
    private AMap aMap;
    /**
     * Replaced by the intent's list in readIntentPoints, and becomes null when that extra is
     * absent.
     */
    private List<LatLng> polygonPoints = new LinkedList<LatLng>();
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwd_reward_task_region_layout);
        readIntentPoints();
        mapView = (MapView) findViewById(R.id.map);
        titleBar = (TitleBar) findViewById(R.id.title);
        // The map gets the saved state right after it is found and before initTitleAndMap asks it
        // for its AMap.
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        initTitleAndMap();
    }

    private void readIntentPoints() {
        Intent intent = getIntent();
        if (intent != null) {
            polygonPoints = intent.getParcelableArrayListExtra("polygon_point_latlng");
        }
    }

    private void initTitleAndMap() {
        titleBar.setTitleText(getString(R.string.dwd_reward_task_range));
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Camera moves and drawing are deferred until the map reports it has loaded.
        aMap.setOnMapLoadedListener(this);
    }

    /***
     * 移动地图视角，使所有的点都在屏幕内
     * @param points
     */
    private void zoomToPolygon(List<LatLng> points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        LatLngBounds bounds = builder.build();
        // The 100 is padding in pixels around the bounds, so points on the edge of the area are
        // not flush with the screen border.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /***
     * 在地图上展示圈选区域范围
     */
    private void drawPolygon(List<LatLng> points) {
        // Removes overlays already on the map, so a repeated load leaves a single polygon.
        aMap.clear();
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(points);
        // A stroke width of 0 draws no outline; the area is shown by its fill alone.
        polygonOptions.strokeWidth(0);
        // Alpha 50 out of 255 makes the fill about 20% opaque, so the map stays readable beneath
        // it.
        int fillColor = Color.argb(50, 254, 117, 26);
        polygonOptions.fillColor(fillColor);
        aMap.addPolygon(polygonOptions);
    }


    @Override
    public void onMapLoaded() {
        // A null or empty list skips both steps, leaving the camera where it was and nothing
        // drawn.
        if (polygonPoints != null && polygonPoints.size() > 0) {
            zoomToPolygon(polygonPoints);
            drawPolygon(polygonPoints);
        }
    }
}

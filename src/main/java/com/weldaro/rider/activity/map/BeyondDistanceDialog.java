/*
 * Shows a map the rider cannot move, marking the rider's current position and a new working area,
 * with a circle overlay the size of the area's radius and a tip that states the distance. jump
 * passes the new center as integer micro-degrees, plus the distance and radius, in intent extras,
 * and onCreate reads them before it creates the map. When the map loads, onMapLoaded adds the
 * markers and fits the camera to both positions. After each finished camera change, the activity
 * stores the zoom, recomputes pixelPerMeter from the visible bounds and redraws the circle from
 * the radius in meters.
 */
package com.weldaro.rider.activity.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.map.AMapUtil;
import com.weldaro.rider.ui.widget.CircleView;
import com.weldaro.rider.util.DMapUtil;
import com.weldaro.rider.util.LogOut;

public class BeyondDistanceDialog extends BaseActivity implements AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {
	private MapView mapView;
	private AMap aMap;
	private TextView tipsView;
	private CircleView circleView;
	private View iKnowView;
	private int newLat;
	private int newLng;
	/**
	 * Zoom that getMapBounds uses; the camera's zoom replaces it after every finished camera
	 * change.
	 */
	private float zoomLevel = 15;
	private int distance;
	private int radius;
	/**
	 * Screen pixels per ground meter across the map's width, set by getMapBounds and 0 until then.
	 */
	private float pixelPerMeter;

	/**
	 * Latitude and longitude are integers in micro-degrees, so 31230416 becomes 31.230416 after
	 * dividing by 1E6; radius is in meters, and distance only fills the tip text.
	 */
	public static void jump(Context context,int lat,int lng,int distance,int radius){
		Intent intent = new Intent(context,BeyondDistanceDialog.class);
		intent.putExtra("new_lat", lat);
		intent.putExtra("new_lng", lng);
		intent.putExtra("distance", distance);
		intent.putExtra("radius", radius);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_beyond_distance);
		mapView = (MapView) findViewById(R.id.map);
		tipsView = (TextView) findViewById(R.id.tips);
		circleView = (CircleView) findViewById(R.id.dwd_circle_view);

		iKnowView = findViewById(R.id.dwd_i_know);
		iKnowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Reads the extras before the map and its listeners are set up, so newLat, newLng and
		// radius hold their values by the time the map callbacks run.
		getIntentData();
		// MapView must receive onCreate with the saved state before getMap is called in
		// initMapSetting.
		mapView.onCreate(savedInstanceState);
		initMapSetting();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// Without an intent, all four values stay 0 and the tip text is never set.
		if (intent == null)
			return;
		newLat = intent.getIntExtra("new_lat",0);
		newLng = intent.getIntExtra("new_lng",0);
		distance = intent.getIntExtra("distance",0);
		radius = intent.getIntExtra("radius",0);

		tipsView.setText(getString(R.string.dwd_new_working_area_beyond_distance_tip,distance));
	}

	private void getMapBounds(){
		if (aMap != null) {
			// Computes the bounds shown at zoomLevel around the rider's current location, not
			// around the camera's actual target.
			LatLngBounds visibleRegion = aMap.getProjection().
					getMapBounds(new LatLng(((double) DwdRiderApplication.lat) / 1E6, ((double) DwdRiderApplication.lng) / 1E6), zoomLevel);
			LatLng latLng1 = visibleRegion.northeast;
			LatLng latLng2 = visibleRegion.southwest;
			// Ground width in meters along the northern edge, from the northeast corner to the
			// point at the same latitude and the southwest longitude.
			float distance = AMapUtils.calculateLineDistance(latLng1, new LatLng(latLng1.latitude, latLng2.longitude));
			// Treats the map as 280dp wide: at density 3 that is 840px, and over 2800 m it gives
			// 0.3 px per meter.
			pixelPerMeter = (DisplayUtil.dip2px(this,280))/(1.0f * distance);
			LogOut.e("distance:" + distance+"---pixelPerMeter:"+pixelPerMeter);
		}

	}

	private void initMapSetting() {

		if (mapView != null) {
			aMap = mapView.getMap();
		} else {
			return;
		}
		if (aMap == null) {
			return;
		} else {

			// Both listeners call back into this activity: onMapLoaded positions the camera and
			// onCameraChangeFinish redraws the circle.
			aMap.setOnMapLoadedListener(this);
			aMap.setOnCameraChangeListener(this);
			UiSettings uiSettings = aMap.getUiSettings();
			uiSettings.setLogoPosition(2);
			// 禁用地图缩放按钮
			uiSettings.setZoomControlsEnabled(false);
			// Zoom and scroll gestures are off, so only code moves the camera and the circle never
			// has to follow a drag.
			uiSettings.setZoomGesturesEnabled(false);
			uiSettings.setScrollGesturesEnabled(false);

			AMapUtil.setMapStyle(this, aMap);
		}

	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the lifecycle event to the MapView, which the map SDK needs for rendering and
		// cleanup.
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
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// Order matters: zoomLevel must change before getMapBounds reads it, and pixelPerMeter
		// must change before drawDottedCircle uses it.
		zoomLevel = cameraPosition.zoom;
		getMapBounds();
		drawDottedCircle();
	}

	private void drawDottedCircle() {
		// Example: a 1000 m radius at 0.3 px per meter gives a 300 px circle; the int cast drops
		// any fraction.
		int screenRadius = (int) (radius * pixelPerMeter);
		Point point = aMap.getProjection().toScreenLocation(new LatLng(newLat / 1E6, newLng / 1E6));
		CNLog.d("point--" + point.x + " " + point.y);
		circleView.setRadius(screenRadius);
		circleView.setCenterX(point.x);
		// toScreenLocation gives a point relative to the map view, so the map view's vertical
		// position is added to line up the overlay's center.
		circleView.setCenterY(point.y +  mapView.getY());
		circleView.postInvalidate();
	}
	@Override
	public void onMapLoaded() {
		try {
			addLocationMarker();
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(new LatLng((newLat / 1E6), newLng / 1E6));

			// top is the latitude gap between the new center and the value calculateNorthLat
			// returns for the radius; the points added that far north and south of the center make
			// the camera fit cover the area vertically.
			float top = (float) (newLat/1E6 -DMapUtil.calculateNorthLat(newLat/1E6,radius));
			builder.include(new LatLng((newLat/1E6 - top), newLng/1E6));
			builder.include(new LatLng((newLat/1E6 +top), newLng/1E6));
			builder.include(new LatLng(DwdRiderApplication.lat/1E6,DwdRiderApplication.lng/1E6));
			LatLngBounds bounds = builder.build();
			// The area marker sits at newLat/1E6 - top, one of the bounds points beside the
			// center, not at the center itself.
			aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.dwd_new_working_area_marker))
					.position(new LatLng((newLat/1E6 - top), newLng/1E6)));
			// Fits every included point with 100 px of padding; once the camera settles,
			// onCameraChangeFinish draws the circle.
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
		} catch (Exception e) {
		}
	}
	private void addLocationMarker(){
		if(aMap != null){
			// The rider's current position comes from application-wide micro-degree fields, the
			// same ones getMapBounds and onMapLoaded read.
			int lat = DwdRiderApplication.lat;
			int lng = DwdRiderApplication.lng;
			final MarkerOptions options = new MarkerOptions();
			options.position(new LatLng((double)lat/1E6, (double)lng/1E6));
			options.icon(BitmapDescriptorFactory.fromResource(R.drawable.dwd_current_position_marker));
			options.draggable(false);
			aMap.addMarker(options);
		}
	}
}

/*
 * Lets the user choose a delivery point by panning a map: the map centre becomes the chosen
 * coordinates, and each camera stop sends an asynchronous reverse-geocode request whose answer
 * shows the address and turns the Next button on or off. onCreate reads the "ShopInfo" bundle,
 * finds the views and then calls initMap. initMap draws the shop marker and a circle of the rider
 * distance around the shop, then animates the camera to the start point. The fields userLat,
 * userLng and userAddress are shared by the camera listener, the geocode callback and
 * returnAddress, which sends them back as the activity result. Every lifecycle callback is
 * forwarded to the MapView.
 */
package com.weldaro.rider.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.weldaro.phone.android.mobilesdk.common_util.preference.SharedPrefUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;

/**
 * 在地图上标注地址
 *
 */
public class OrderAddressActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {

	private OrderAddressActivity activityContext = this;
	private MapView mapView;
	private AMap aMap;
	private Bundle shopInfo;
	private Button nextButton;
	private TextView backView, titleView, tipView;

	private TextView gpsAddressView;
	private String userAddress;
	private double userLat, userLng;
	/**
	 * Used as degrees of latitude per kilometre: moveToShopLocation multiplies it by a distance in
	 * kilometres, not metres.
	 */
	private static final double degreesPerMeter = 0.008993214; //1000米对应的纬度差
	private LatLngBounds bounds;
	private LatLngBounds.Builder boundsBuilder;
	private GeocodeSearch geocodeSearch;
    /**
     * Replaced by the "RiderDis" value in moveToShopLocation. It serves as the circle radius, and
     * divided by 1000 it gives the kilometre span of the bounds.
     */
    private int riderDistance = 1000;
	private RelativeLayout tipLayout;
	private TextView closeView;

	/**
	 * Camera start point: the caller's earlier pick when both UserLat and UserLng are non-zero,
	 * otherwise the shop itself.
	 */
	private LatLng shopLatLng = null;
	/**
	 * Always the shop position. It is the centre of both the marker and the circle.
	 */
	private LatLng centerLatLng = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_address);
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		// moveToShopLocation reads this bundle without a null check, so the caller must supply
		// "ShopInfo".
		shopInfo = getIntent().getBundleExtra("ShopInfo");
		mapView = (MapView)findViewById(R.id.map);
		// The MapView must get onCreate with the saved state before getMap is called in initMap.
		mapView.onCreate(savedInstanceState);
		// initViews must run before initMap, because the camera callback enables nextButton and
		// would fail on a null field.
		initViews();
		initMap();
		updateTipVisibility();
	}

	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.getUiSettings().setScrollGesturesEnabled(true);
			aMap.getUiSettings().setZoomControlsEnabled(true);
			aMap.getUiSettings().setZoomControlsEnabled(false);

			moveToShopLocation();
		}
	}

	private void moveToShopLocation() {
		// A default of 0 stands for no earlier pick. The test below then falls back to the shop
		// position.
		userLat = shopInfo.getDouble("UserLat",0);
		userLng = shopInfo.getDouble("UserLng",0);

		int shopLat = shopInfo.getInt("ShopLat");
		int shopLng = shopInfo.getInt("ShopLng");
		// Shop coordinates arrive as integer micro-degrees, so 31230416 becomes 31.230416.
		double realLat = (double)shopLat/1000000d;
		double realLng = (double)shopLng/1000000d;
		// Both values must be non-zero. A pick lying exactly on the equator or the prime meridian
		// is treated as absent.
		if (0.0 != userLat && 0.0 != userLng) {
			shopLatLng = new LatLng(userLat, userLng);
		} else {
			shopLatLng = new LatLng(realLat, realLng);
		}
		// Bundle.getInt returns 0 when the key is missing, which gives a circle of radius 0.
		riderDistance = shopInfo.getInt("RiderDis");
		centerLatLng = new LatLng(realLat, realLng);

		CircleOptions circleOptions = new CircleOptions();
		circleOptions.center(centerLatLng);
		circleOptions.radius(riderDistance);
		circleOptions.strokeWidth(2);
		circleOptions.strokeColor(Color.parseColor("#382c96bb"));
		circleOptions.fillColor(Color.parseColor("#1938b2dc"));

		addShopMarker();

		/**
		 * 按配送半径计算地图范围
		 */
		float distance = (float)(riderDistance/1000.0) + 0.01f;
		bounds = new LatLngBounds(centerLatLng, centerLatLng);
		// With RiderDis 3000, distance is 3.01 km, so each corner sits about 0.0271 degrees of
		// latitude from the shop. The longitude offset is only degreesPerMeter/1000, about
		// 0.000009 degrees.
		LatLng northeast = new LatLng(realLat+distance*degreesPerMeter,realLng+degreesPerMeter/1000);
		LatLng southwest = new LatLng(realLat-distance*degreesPerMeter,realLng-degreesPerMeter/1000);
		boundsBuilder = LatLngBounds.builder();
		// The builder keeps earlier points, so the second build covers both corners.
		bounds = boundsBuilder.include(southwest).build();
		bounds = boundsBuilder.include(northeast).build();

		// The camera zooms to level 14 on the start point, not on the computed bounds.
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(shopLatLng, 14);

		aMap.addCircle(circleOptions);
		// The camera listener is attached only after the animation finishes, so the move to the
		// start point does not overwrite userLat and userLng. If the animation is cancelled,
		// the same setup runs from onCancel.
		aMap.animateCamera(update, new AMap.CancelableCallback() {
			@Override
			public void onFinish() {
				// Next is enabled as soon as the camera arrives, before any address has been
				// returned. A failed geocode disables it again later.
				nextButton.setEnabled(true);
				if (shopLatLng != null) {
					LatLonPoint latLonPoint = new LatLonPoint(shopLatLng.latitude, shopLatLng.longitude);
					// Seeds the result with the start point, so pressing Next without panning
					// returns it.
					userLat = shopLatLng.latitude;
					userLng = shopLatLng.longitude;
					searchAddress(latLonPoint);
				}
				aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
					@Override
					public void onCameraChange(CameraPosition cameraPosition) {

					}

					@Override
					public void onCameraChangeFinish(CameraPosition cameraPosition) {
						// Every finished camera move, including user pans, replaces the chosen
						// coordinates and starts a new lookup.
						LatLng target = cameraPosition.target;
						userLat = target.latitude;
						userLng = target.longitude;
						LatLonPoint latLonPoint = new LatLonPoint(userLat,userLng);
						searchAddress(latLonPoint);
					}
				});
			}

			@Override
			public void onCancel() {
				onFinish();

			}
		});
	}

	protected void initViews() {
		backView = (TextView) findViewById(R.id.back);
		nextButton = (Button) findViewById(R.id.next);
		titleView = (TextView) findViewById(R.id.title);
		tipView = (TextView) findViewById(R.id.tip);
		titleView.setText(getString(R.string.dwd_mark_address_title));
		// 180 of 255 makes the tip background roughly 70% opaque.
		tipView.getBackground().setAlpha(180);
		gpsAddressView = (TextView) findViewById(R.id.gps_address);
		tipLayout = (RelativeLayout) findViewById(R.id.layout_tip);
		closeView = (TextView) findViewById(R.id.close);

		backView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		closeView.setOnClickListener(this);
	}

	protected void updateTipVisibility() {
		// Dismissing the tip through close writes false under this key, so the tip stays hidden on
		// later visits.
		if (SharedPrefUtil.getBoolean(activityContext,"SEARCH_ADDRESS_TIP_KEY"))
			tipLayout.setVisibility(View.VISIBLE);
		else
			tipLayout.setVisibility(View.GONE);
	}

	/**
	 * 添加店面marker
	 */
	public void addShopMarker() {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(centerLatLng);
		markerOptions.draggable(false);
		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.merchant_gps));
		// Centres the icon on the shop point, so it lines up with the circle centre.
		markerOptions.anchor(0.5f, 0.5f);
		aMap.addMarker(markerOptions);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.next:
				returnAddress();
				break;
			case R.id.close:
				SharedPrefUtil.putBoolean(activityContext,"SEARCH_ADDRESS_TIP_KEY",false);
				tipLayout.setVisibility(View.GONE);
				break;
			case R.id.back:
				back();
				break;
			default:
				break;
		}
	}

	/**
	 * userAddress holds the last successful lookup with its suffix, or null if no lookup has
	 * succeeded yet.
	 */
	private void returnAddress() {
		Intent intent = new Intent();
		Bundle addressBundle = new Bundle();
		addressBundle.putDouble("UserLat",userLat);
		addressBundle.putDouble("UserLng",userLng);
		addressBundle.putString("UserAddress",userAddress);
		intent.putExtra("Address",addressBundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	protected void back() {
		// While the tip is visible, back does nothing; the user must close the tip first.
		if (tipLayout.getVisibility() != View.VISIBLE)
			finish();
	}

	/**
	 * 发起逆地理编码请求
	 */
	public void searchAddress(LatLonPoint latLonPoint) {
		// Searches within 200 metres of the point, in the AMap coordinate system. The answer
		// arrives in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * 地理编码查询回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	/**
	 * 逆地理编码查询回调
	 */

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode 1000 counts as success. Any other code disables Next and hides the address line.
		if (rCode == 1000) {
			// On a success code with no formatted address, nothing changes, so the previous
			// address and button state remain.
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				userAddress = result.getRegeocodeAddress().getFormatAddress();
				if (TextUtils.isEmpty(userAddress)) {
					nextButton.setEnabled(false);
					gpsAddressView.setVisibility(View.GONE);
				} else {
					// The "around" suffix becomes part of the address that returnAddress sends
					// back.
					userAddress += getString(R.string.around);
					nextButton.setEnabled(true);
					gpsAddressView.setVisibility(View.VISIBLE);
					gpsAddressView.setText(userAddress);
				}
			}
		} else {
			nextButton.setEnabled(false);
			gpsAddressView.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	/**
	 * Haversine distance in metres, with longitude given before latitude. Two points 0.01 degrees
	 * of latitude apart on the same longitude give 0.000174533 rad × 6378137 ≈ 1113.1949.
	 */
	public double calculateDistance(double lng_a, double lat_a, double lng_b, double lat_b) {
		double radLat1 = toRadians(lat_a);
		double radLat2 = toRadians(lat_b);
		double a = radLat1 - radLat2;
		double b = toRadians(lng_a) - toRadians(lng_b);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +
				Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
		s = s * 6378137.0;// 取WGS84标准参考椭球中的地球长半径(单位:m)
		// Rounds to four decimal places, that is, tenths of a millimetre.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}
	private double toRadians(double d) {
		return d * Math.PI / 180;
	}
}

/*
 * Lets the user choose a map location and returns it to the calling screen through setResult.
 * Start coordinates come from intent extras or, when only a group id is given, from the matching
 * offline order card. The first successful location fix animates the camera to those coordinates,
 * places a target marker and runs a nearby POI search. Every later camera stop updates lat and lng
 * and searches again around the new center. Typed keywords trigger a keyword search, and tapping a
 * result selects it and recenters the map. Confirm returns either plain coordinates or the
 * selected POI's details, depending on needPoi.
 */
package com.weldaro.rider.ordermap;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.milavan.component.offline.OfflineManager;
import com.milavan.foundation.base.ICard;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.map.AMapUtil;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.ordermap.adapter.PoiAdapter;
import com.weldaro.rider.ordermap.enums.OrderType;
import com.weldaro.rider.ordermap.interfaces.OnPoiItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectMapPointActivity extends BaseDaggerActivity implements
        AMapLocationListener, AMap.OnCameraChangeListener, LocationSource,
        PoiSearch.OnPoiSearchListener ,OnPoiItemClickListener{

    public static final String TAG = "SelectMapPointActivity";

    Toolbar toolbar;
    MapView mapView;
    AMap aMap;

    TextView toolbarTitle;
    TextView tvCancel;
    TextView tvEnsure;
    /**
     * When true, confirm requires a tapped POI and returns its details. When false, confirm
     * returns the current lat and lng.
     */
    boolean needPoi = false;

    EditText etSearch;
    ImageView ivClear;


    RecyclerView recyclerView;
    Marker locationMarker, targetMarker;


    /**
     * The chosen point. It starts from the extras or a card, then follows camera stops and tapped
     * POIs; if either value is 0, poiSearch treats the point as unset.
     */
    double lat;
    double lng;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run first so that lat, lng and groupId are set before initMap enables
        // location, whose first fix animates to them. The adapter exists before the map, so search
        // results always have a list to fill.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dwd_select_map_point);
        initData();
        initView();
        initRecyclerView();
        initMap();
    }


    String groupId;


    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras all defaults stay: no POI is required, there is no group, and lat and lng
        // are 0.
        if (bundle == null) {
            return;
        }
        needPoi = bundle.getBoolean("needPoi", false);
        groupId = bundle.getString("groupId");
        lat = bundle.getDouble("lat", 0);
        lng = bundle.getDouble("lng", 0);
        // The card lookup runs only when a group id is given and both coordinates are exactly 0,
        // e.g. groupId g1 with no lat or lng extras.
        if (!TextUtils.isEmpty(groupId) && lat == 0 && lng == 0) {
            findFromOrderList(groupId);
        }
    }

    private void findFromOrderList(String groupId) {
        List<ICard> cards = OfflineManager.getInstance().getFullCards(OrderType.ALL.getScence(), "aoi", null);
        if (cards == null || cards.isEmpty()) {
            return;
        }

        // Only the first card whose groupId matches is used, because every path through the loop
        // body after a match breaks out.
        for (ICard card : cards) {
            if (!groupId.equals(card.groupId())) {
                continue;
            }
            // A two-element current location whose first value is positive wins, read as latitude
            // then longitude. Otherwise the card's location is tried under the same rule, and if
            // neither qualifies, lat and lng stay 0.
            if (card.getCurrentLocation() != null && card.getCurrentLocation().length == 2 && card.getCurrentLocation()[0] > 0) {
                lat = card.getCurrentLocation()[0];
                lng = card.getCurrentLocation()[1];
                break;
            }
            if (card.getLocation() != null && card.getLocation().length == 2 && card.getLocation()[0] > 0) {
                lat = card.getLocation()[0];
                lng = card.getLocation()[1];
            }
            break;
        }
    }

    /**
     * Mirrors the search box text; afterTextChanged keeps it current and keyword searches read it.
     */
    String keyWords = "";

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.cn_icon_black_back);
        toolbar.setNavigationOnClickListener(v -> SelectMapPointActivity.this.onBackPressed());
        toolbarTitle = findViewById(R.id.toolbar_title);
        tvCancel = findViewById(R.id.tv_cancel);
        tvEnsure = findViewById(R.id.tv_ensure);
        tvCancel.setOnClickListener(v -> SelectMapPointActivity.this.onBackPressed());
        tvEnsure.setOnClickListener(v -> {
            // With needPoi set, confirm keeps the screen open until a result has been tapped.
            if (needPoi && selectItem == null) {
                HxUiComponentSdk.getInstance().toast("请选择位置后确定");
                return;
            }
            returnData();
        });
        etSearch = findViewById(R.id.dwd_address_edit_text);
        ivClear = findViewById(R.id.address_clear);
        ivClear.setOnClickListener(v -> {
            etSearch.getText().clear();
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyWords = s.toString();
                if (s.length() <= 0) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }

            }
        });
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action starts a keyword search. Returning true consumes
            // the action, including the empty-text case, which only shows a toast.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(keyWords)) {
                    HxUiComponentSdk.getInstance().toast("请输入搜索内容");
                    return true;
                }
                SelectMapPointActivity.this.poiSearch(1);
                return true;
            }
            return false;
        });
    }

    private void returnData() {
        Intent intent = new Intent();
        // The result has two shapes. Without needPoi it carries groupId, latitude and longitude;
        // with needPoi it carries the POI's city, city code, area name, title, address,
        // coordinates and distance. In both shapes groupId is added only when it is non-null.
        if (!needPoi) {
            if (this.groupId != null) {
                intent.putExtra("groupId", this.groupId);
            }
            intent.putExtra("latitude", lat);
            intent.putExtra("longitude", lng);
        } else {
            // selectItem is non-null here, because the confirm handler blocks needPoi without a
            // selection.
            String address = selectItem.getSnippet();
            String title = selectItem.getTitle();
            String city = selectItem.getCityName();
            String cityCode = selectItem.getCityCode();
            String adName = selectItem.getAdName();
            int distance = selectItem.getDistance();

            LatLonPoint point = selectItem.getLatLonPoint();
            if (this.groupId != null) {
                intent.putExtra("groupId", this.groupId);
            }
            intent.putExtra("city", city);
            intent.putExtra("cityCode", cityCode);
            intent.putExtra("adName", adName);
            intent.putExtra("title", title);
            intent.putExtra("address", address);
            intent.putExtra("latitude", point.getLatitude());
            intent.putExtra("longitude", point.getLongitude());
            intent.putExtra("distance", distance);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    PoiAdapter adapter;

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given poiList, which onPoiSearched clears and refills before notifying
        // it.
        adapter = new PoiAdapter(this, poiList);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initMap() {
        mapView = findViewById(R.id.map_view);
        // The bundle is null, so no saved map state is restored.
        mapView.onCreate(null);
        aMap = mapView.getMap();
        setUpMap();

    }

    @Override
    protected void onDestroy() {
        // Location updates stop and the client is released before the map view is destroyed.
        deactivate();
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }


    private void setUpMap() {
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        AMapUtil.setOrderMapStyle(this, aMap);
        aMap.setTrafficEnabled(false);
        aMap.showIndoorMap(true);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setOnCameraChangeListener(this);
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);

    }

    private void moveUp() {
        // Moves the map's center point to 30 percent of the height from the top; e.g. a 720 px
        // wide, 1000 px tall view centers at (360, 300).
        int y = (int) (mapView.getHeight() * 0.3);
        aMap.setPointToCenter(mapView.getWidth() / 2, y);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null listener means deactivate has run, so late fixes are dropped.
        if (mListener == null || amapLocation == null) {
            return;
        }
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            final LatLng position = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            // Only the first successful fix sets up the camera and markers; later fixes leave the
            // location marker where it was first placed.
            if (locationMarker == null) {
                locationMarker = aMap.addMarker(new MarkerOptions().position(position)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)).anchor(0.5f, 0.5f));
                final LatLng targetLatLng = new LatLng(lat, lng);
                // Animates to zoom 17 with tilt and bearing 0, centered on lat and lng. If both
                // are still 0, the camera goes to 0,0.
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                        new CameraPosition(targetLatLng, 17, 0, 0)), new AMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        // The target marker is placed by screen pixels at the target's projected
                        // position. The first nearby search then runs with no keywords.
                        Point targetPoint = aMap.getProjection().toScreenLocation(targetLatLng);
                        targetMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.target_marker)).setFlat(false).anchor(0.5f, 0.5f));
                        targetMarker.setPositionByPixels(targetPoint.x, targetPoint.y);
                        poiSearch(2);
                    }

                    @Override
                    public void onCancel() {

                    }

                });
                // Runs right after the animation starts rather than in onFinish, so the center
                // point shifts while the camera is still moving.
                moveUp();

            }

        } else {
            String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
            Log.e("AmapErr", errText);
        }


    }


    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // The client is created once per activation; deactivate nulls it, so the next activate
        // builds a new one.
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(this);
                mLocationOption = new AMapLocationClientOption();
                //设置定位监听
                mlocationClient.setLocationListener(this);
                //设置为高精度定位模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // Fixes arrive every 10 000 ms in high-accuracy mode.
                mLocationOption.setInterval(10000);
                //设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
                mlocationClient.startLocation();
            } catch (Exception e) {
                // A failure here only prints the stack trace, and no location updates follow.
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }


    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        // Every camera stop, including those caused by the animations in this class, moves the
        // chosen point to the map center. It then reruns the nearby search, which replaces the
        // list.
        this.lat = position.target.latitude;
        this.lng = position.target.longitude;
        poiSearch(2);
    }

    String ctgr = "生活服务|餐饮服务|购物服务";
    String cityCode = "";
    int pageSize = 20;
    /**
     * Search bound radius: 10 * 1000 = 10 000.
     */
    int radius = 10 * 1000;

    public void poiSearch(int type) {
        LatLonPoint lp = null;
        // Both coordinates must be non-zero for the search to get a center and bound. Otherwise it
        // relies on the keywords and cityCode alone.
        if (this.lat != 0 && this.lng != 0) {
            lp = new LatLonPoint(this.lat, this.lng);
        }
        String keyWords;
        // Type 2 is the nearby search with an empty keyword. Any other type, such as 1 from the
        // search box, uses the typed keywords.
        if (type == 2) {
            keyWords = "";
        } else {
            keyWords = this.keyWords;
        }
        PoiSearch.Query query = new PoiSearch.Query(keyWords, null, cityCode);
        query.setPageSize(pageSize);
        query.setDistanceSort(true);
        if (lp != null) {
            query.setLocation(lp);
        }
        PoiSearch poiSearch = new PoiSearch(this, query);
        if (lp != null) {
            poiSearch.setBound(new PoiSearch.SearchBound(lp, radius));// 设置周边搜索的中心点以及区域
        }
        poiSearch.setOnPoiSearchListener(this);
        // Results arrive asynchronously in onPoiSearched. Each call uses a new PoiSearch, so when
        // searches overlap, whichever is answered last decides the list.
        poiSearch.searchPOIAsyn();


    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    List<PoiItem> poiList = new ArrayList<>();

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A failed response, or one with no POI list, leaves the current list unchanged.
        if (i != AMapException.CODE_AMAP_SUCCESS || poiResult == null || poiResult.getPois() == null) {
            return;
        }
        poiList.clear();
        poiList.addAll(poiResult.getPois());
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
        showOrHideList();

    }

    private void showOrHideList() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // No results collapse the list to 0 height; one or more results set it to 300 dp.
        if (poiList.isEmpty()) {
            params.height = 0;
        } else {
            params.height = DisplayUtil.dip2px(this, 300);
        }
        recyclerView.requestLayout();
    }


    PoiItem selectItem = null;

    @Override
    public void onItemClick(int position, PoiItem item) {
        // Records the tap for confirm, moves the chosen point to it and pans the camera over 200
        // ms. The resulting camera stop then refreshes the list around that point.
        this.selectItem = item;
        adapter.setSelectItem(item);
        lat = selectItem.getLatLonPoint().getLatitude();
        lng = selectItem.getLatLonPoint().getLongitude();
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat,lng)), 200,null);
        adapter.notifyDataSetChanged();
    }
}

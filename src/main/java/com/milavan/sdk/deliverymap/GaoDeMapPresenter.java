/*
 * Drives an AMap map of delivery groups: it loads order groups, places one marker per group that
 * has coordinates, and keeps the selected marker in step with the activity's card list. The map
 * must be set up by intMap before any data arrives, because every marker call goes through mMap.
 * Camera changes feed showMarker, which picks the icon style by zoom: only the first marker below
 * 7, plain pins up to 11, and detailed bubbles above 11. markerList and markerGroupIndexList are
 * kept parallel. shownMarkerArray, lastMarker and lastMarkerIndex are shared by selection,
 * filtering and restoring.
 */
package com.milavan.sdk.deliverymap;

import android.graphics.Color;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.MapContract.MapMarkerDomainFilter;
import com.milavan.sdk.deliverymap.MapContract.MapPresenter;
import com.milavan.sdk.deliverymap.MapContract.MapView;
import com.milavan.sdk.deliverymap.MapContract.MarkerFilter;
import com.milavan.sdk.deliverymap.MapContract.MarkerHolder;
import com.milavan.sdk.deliverymap.MapContract.OrderChangeListener;
import com.milavan.sdk.deliverymap.domain.ActivityUrlsDomain;
import com.milavan.sdk.deliverymap.domain.MapResponseData;
import com.milavan.sdk.deliverymap.domain.MapWrapList;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.deliverymap.domain.OrderGroupListWrap;
import com.milavan.sdk.deliverymap.network.ActivityUrlsParam;
import com.milavan.sdk.deliverymap.network.MapGroupOrderParam;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListFragment;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import workflow.a.a;
import workflow.a.g;
import workflow.d;
import workflow.j;

/**
 * Acts as the map's location source, camera listener and marker-click listener, and as the
 * presenter for the MapView passed to the constructor.
 */
public class GaoDeMapPresenter implements AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener,
        LocationSource, MapPresenter {

    private static final String TAG = GaoDeMapPresenter.class.getSimpleName();
    /**
     * Zoom used when centering on the first marker or on the user's location, and on the first
     * location fix.
     */
    private static final int DEFAULT_ZOOM = 14;
    /**
     * Below this zoom only one marker is kept and marker clicks or card changes are ignored.
     */
    private static final int ONE_MARKER_ZOOM = 7;
    /**
     * At or above this zoom showMarker switches to info-window icons, but setMarkerView only draws
     * bubbles when the zoom is strictly greater, so at exactly 11.0 plain pins are still drawn.
     */
    private static final int COMPLETE_MARKER_ZOOM = 11;
    /**
     * In seconds; initLocation multiplies it by 1000, giving a 10000 ms interval.
     */
    private static final long LOCATION_INTERVAL = 10;
    /**
     * Markers currently on the map, in insertion order; each carries a MarkerHolder as its object.
     */
    private List<Marker> markerList = new ArrayList<>();
    /**
     * The group index of each marker, in markerList order.
     */
    private List<Integer> markerGroupIndexList = new ArrayList<>();

    private AppCompatActivity mContext;
    private MapView mMapView;
    private AMap mMap;
    private OnLocationChangedListener mListener;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Last zoom passed to showMarker; it stays 0 until the first camera change finishes, so clicks
     * and changeMarker do nothing before then.
     */
    private float currentZoom;

    /**
     * Replaced by every successful loadData, and may then become null if the response has no group
     * list.
     */
    public OrderGroupListWrap mOrderGroupListWrap = new OrderGroupListWrap();
    private MarkerFilter currentFilter;
    /**
     * One slot per group: 1 while that group's marker counts as shown, 0 when filtered out or when
     * the group has no usable coordinates.
     */
    private int[] shownMarkerArray;
    /**
     * The selected marker, drawn with the selected bubble background.
     */
    private Marker lastMarker;
    /**
     * Card-list position of the selected marker; it is shifted by filtering and restoring so that
     * it matches the activity's list.
     */
    private int lastMarkerIndex;
    /**
     * Blocks overlapping refreshMap calls; both the success and the error callbacks of loadData
     * clear it.
     */
    private boolean isRefreshing = false;
    private boolean isFirstLocation = true;

    /**
     * Instance field initializers run before this body, so orderChangeListener is already built
     * when it is registered here.
     */
    public GaoDeMapPresenter(@NonNull AppCompatActivity activity, @NonNull MapView mapView) {
        this.mContext = activity;
        mapView.setPresenter(this);
        this.mMapView = mapView;
        this.mMapView.registerOrderChangeListener(orderChangeListener);
    }

    /**
     * Called by the view when a group's orders change; updateParams.first is used as a markerList
     * position and second as that marker's new uncompleted count.
     */
    private OrderChangeListener orderChangeListener = new OrderChangeListener() {
        @Override
        public void onOrderComplete(@NonNull Pair<Integer, Integer> updateParams) {
            // Positions outside the current marker list are skipped, but the totals are still
            // recomputed.
            if (updateParams.first < markerList.size()) {
                Marker marker = markerList.get(updateParams.first);
                MapContract.MarkerHolder markerHolder = (MapContract.MarkerHolder) marker.getObject();
                markerHolder.unCompleteCount = updateParams.second;
                redrawMarker(marker);
            }

            // Totals come from the group data, not from the marker holders, so the header shows
            // the group counts as they currently stand.
            int completeCount = 0;
            int unCompleteCount = 0;
            for (OrderGroup orderGroup : mOrderGroupListWrap.orderList) {
                unCompleteCount += orderGroup.unCompleteCount;
                completeCount += orderGroup.completeCount;
            }
            mMapView.setOrderCount(unCompleteCount, completeCount);
        }
    };

    private void redrawMarker(Marker marker) {
        setMarkerView(marker);
    }

    /**
     * Must run before start or any location callback, since mMap is only assigned here and every
     * other method uses it.
     */
    @Override
    public void intMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) (mContext.getSupportFragmentManager().
                findFragmentById(R.id.map_fragment));
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_location));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1f);// 设置圆形的边框粗细
        mMap = mapFragment.getMap();
        mMap.setMyLocationStyle(myLocationStyle);
        mMap.setLocationSource(this);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnCameraChangeListener(this);
        // 设置显示定位按钮 并且可以点击
        UiSettings settings = mMap.getUiSettings();
        settings.setMyLocationButtonEnabled(true);
        settings.setScaleControlsEnabled(true);
        settings.setZoomControlsEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setZoomPosition(1);
        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        mMap.setMyLocationEnabled(true);
    }


    /**
     * Rebuilds the marker lists from mOrderGroupListWrap. With no groups it hides the filter
     * button and returns early, leaving markerList as it was, so callers destroy the old markers
     * first.
     */
    private void initMarkers(boolean isFirstLoad) {
        if (mOrderGroupListWrap == null || mOrderGroupListWrap.orderList == null
                || mOrderGroupListWrap.orderList.size() < 1) {
            mMapView.hideFilterButton();
            return;
        }

        markerList.clear();
        markerGroupIndexList.clear();
        List<OrderGroup> orderGroupList = mOrderGroupListWrap.orderList;
        mMapView.showFilterButton();
        final int size = orderGroupList.size();
        // Reallocated at the group count, so every slot starts at 0 until addMarker marks it.
        shownMarkerArray = new int[size];

        for (int i = 0; i < size; i++) {
            // A group whose coordinates do not parse is logged and skipped; no marker is added for
            // it and its slot stays 0.
            try {
                addMarker(orderGroupList.get(i), isFirstLoad, i, new MapMarkerDomainFilter() {
                    @Override
                    public boolean accept(OrderGroup orderGroup) {
                        return true;
                    }
                });
            } catch (NumberFormatException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        // Only the first load recenters; reloads keep the user's camera.
        if (isFirstLoad) {
            moveToCenter();
        }
    }

    /**
     * Adds a marker for one group unless its coordinates are missing or the filter rejects it;
     * index is the group's position in the order list and becomes the holder's card index.
     */
    private void addMarker(OrderGroup orderGroup, boolean isFirstLoad, int index,
                           MapMarkerDomainFilter filter) {
        if (orderGroup.latitude == null || orderGroup.longitude == null || !filter.accept(orderGroup)) {
            return;
        }
        MarkerOptions markerOption = new MarkerOptions();
        // Float.parseFloat may throw NumberFormatException, which both callers catch; the throw
        // happens before mMap.addMarker, so no half-built marker is left.
        markerOption
                .position(new LatLng(Float.parseFloat(orderGroup.latitude), Float.parseFloat(orderGroup.longitude)))
                .anchor(0.5f, 1f);

        final Marker marker = mMap.addMarker(markerOption);
        MapContract.MarkerHolder markerHolder = new MapContract.MarkerHolder(orderGroup.groupName, orderGroup.usrWordCount, orderGroup.unCompleteCount);
        markerHolder.index = index;

        // On first load group 0 is selected; if group 0 has no coordinates, nothing is selected
        // here.
        if (isFirstLoad && index == 0) {
            markerHolder.isSelected = true;
            lastMarker = marker;
            lastMarkerIndex = 0;
        }
        // On reloads the group whose index equals the saved lastMarkerIndex is reselected, and
        // lastMarker is pointed at the new marker object.
        if (!isFirstLoad && index == lastMarkerIndex) {
            markerHolder.isSelected = true;
            lastMarker = marker;
        }
        marker.setObject(markerHolder);

        markerList.add(marker);
        markerGroupIndexList.add(index);
        shownMarkerArray[index] = 1;
    }

    /**
     * With no markers it centers on the user's location if one is known, and otherwise does
     * nothing; otherwise it centers on the first marker added, at DEFAULT_ZOOM.
     */
    private void moveToCenter() {
        if (markerList.size() < 1) {
            if (mMap.getMyLocation() != null) {

                mMap.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(new LatLng(
                                        mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude()), DEFAULT_ZOOM)
                );
            }
        } else {
            mMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(new LatLng(
                            markerList.get(0).getPosition().latitude, markerList.get(0).getPosition().longitude), DEFAULT_ZOOM)
            );
        }
    }

    /**
     * Builds a new continuous location client. activate calls this again whenever deactivate has
     * released the previous client.
     */
    @Override
    public void initLocation() {
        try {
            MapsInitializer.initialize(mContext);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        locationClient = new AMapLocationClient(mContext.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(this);

        // 设置定位参数
        locationOption.setNeedAddress(true);
        // Network positioning is not preferred over GPS, address lookup is requested, and cached
        // fixes are allowed.
        locationOption.setGpsFirst(false);
        locationOption.setLocationCacheEnable(true);
        locationOption.setOnceLocation(false);
        locationOption.setInterval(LOCATION_INTERVAL * 1000);
        locationClient.setLocationOption(locationOption);
    }


    /**
     * 当地图的zoom等级大于11时，显示带订单的infoWindow
     */
    @Override
    public void showCompleteInfoWindow() {
        for (Marker marker : markerList) {
            setMarkerView(marker);
        }
    }

    /**
     * Chooses the icon from currentZoom and the holder. For example, at zoom 12 a holder with
     * orderMessageCount 3 gets the two-line message bubble, one with 0 gets the single-line
     * bubble, and at zoom 9 either gets the plain pin. The view is rendered into a bitmap icon.
     */
    private void setMarkerView(Marker marker) {
        View view;
        MapContract.MarkerHolder markerHolder = (MapContract.MarkerHolder) marker.getObject();
        if (currentZoom > COMPLETE_MARKER_ZOOM) {
            if (markerHolder == null || markerHolder.orderMessageCount <= 0) {
                view = getInfoWindow(marker);
            } else {
                view = getMessageInfoWindow(marker);
            }
        } else {
            view = getMarkerView();
        }
        marker.setIcon(BitmapDescriptorFactory.fromView(view));
    }

    @Override
    public void showMarkerOnly() {
        for (Marker marker : markerList) {
            marker.setIcon(BitmapDescriptorFactory.fromView(getMarkerView()));
        }
    }

    @Override
    public void showOnlyOneMarker() {
        Iterator<Marker> iterator = markerList.iterator();
        if (!iterator.hasNext()) {
            return;
        }
        Marker marker = iterator.next();
        marker.setIcon(BitmapDescriptorFactory.fromView(getMarkerView()));
        // 只保留第一个Marker，其余的销毁
        while (iterator.hasNext()) {
            Marker next = iterator.next();
            next.destroy();
            iterator.remove();
        }
        markerGroupIndexList.subList(1, markerGroupIndexList.size()).clear();
    }

    @Override
    public void deactivateLocation() {
        deactivate();
    }

    @Override
    public void changeMarker(int position) {
        if (currentZoom > ONE_MARKER_ZOOM) {
            position = markerGroupIndexList.indexOf(getNextMarker(position));
            if (position < 0) {
                return;
            }
            Marker marker = markerList.get(position);
            onMarkerClick(marker);
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), currentZoom));
        }
    }
    /**
     * Counts shown slots in shownMarkerArray and returns the group index where the count first
     * reaches position. For example, [1,0,1,1] with position 1 gives 2. It returns 0 when position
     * is past the number of shown groups.
     */
    private int getNextMarker(int position) {
        int result = 0;
        int selectedIndex = -1;
        for (int i = 0, length = shownMarkerArray.length; i < length; i++) {
            if (shownMarkerArray[i] == 1) {
                selectedIndex++;
            }
            if (selectedIndex == position) {
                result = i;
                break;
            }
        }
        return result;
    }

    @Override
    public void start() {
        loadData(true);
        getActivityUrls();
    }

    /**
     * The call override unwraps TopDataWrap.data, and end hands the URL list of the resulting
     * ActivityUrlsDomain to the view.
     */
    private void getActivityUrls() {
        j.a().d(new ActivityUrlsParam().startAction())
            .g(new a<TopDataWrap<ActivityUrlsDomain>, ActivityUrlsDomain>() {
                @Override
                public ActivityUrlsDomain call(TopDataWrap<ActivityUrlsDomain> activityUrlsDomainTopDataWrap) {
                    return activityUrlsDomainTopDataWrap.data;
                }
            }).e(new g<ActivityUrlsDomain>() {
                @Override
                public void end(ActivityUrlsDomain activityUrlsDomain) {
                    List<String> urlsList = activityUrlsDomain.url_list.urls;
                    mMapView.onGetUrls(urlsList);
                }
            }).a(ApiHandler.defaultCancelable(mContext)).h();
    }

    /**
     * Shows the progress dialog, then rebuilds the map from the MapResponseData that end receives.
     * isFirstLoad decides between selecting group 0 and recentering, or reselecting
     * lastMarkerIndex and restyling.
     */
    private void loadData(final boolean isFirstLoad) {
        mMapView.showLoadingProgressDialog();
        j.a().d(new MapGroupOrderParam().startAction())
                .g(new a<TopDataWrap<MapResponseData>, MapResponseData>() {
                    @Override
                    public MapResponseData call(TopDataWrap<MapResponseData> mapResponseDataTopDataWrap) {
                        return mapResponseDataTopDataWrap.data;
                    }
                }).e(new g<MapResponseData>() {
                    @Override
                    public void end(@NonNull MapResponseData data) {
                        // The header counts come straight from the response totals, not from
                        // summing the groups.
                        mMapView.setOrderCount(data.undoNum, data.completeNum);
                        mOrderGroupListWrap = data.groupNumList;
                        if (mOrderGroupListWrap != null) {
                            mMapView.onLoadDataFinish(mOrderGroupListWrap.orderList);
                        }
                        // Markers must exist before showMarker styles them and before the saved
                        // filter is applied to them.
                        initMarkers(isFirstLoad);
                        if (!isFirstLoad) {
                            showMarker(currentZoom);
                        }
                        mMapView.dismissLoadingProgressDialog();
                        isRefreshing = false;
                        // Reapplies the filter that was active before the reload, so hidden groups
                        // stay hidden after the rebuild.
                        if (currentFilter != null) {
                            filterMarker(currentFilter);
                        }
                    }
                }).a(new d() {
                    @Override
                    public void onError(Throwable throwable) {
                        mMapView.dismissLoadingProgressDialog();
                        isRefreshing = false;
                        ApiHandler.createExceptionHandler(true).handleException(throwable);
                    }
                }).a(ApiHandler.defaultCancelable(mContext))
                .h();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "recovery");
        if (aMapLocation != null && mListener != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            if (isFirstLocation) {

                mMap.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));
                if (markerList.size() > 0) {
                    moveToCenter();
                }
                isFirstLocation = false;
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // A client released by deactivate is created again by initLocation.
        if (locationClient == null) {
            initLocation();
        }
        locationClient.startLocation();
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        showMarker(cameraPosition.zoom);
    }

    /**
     * Records the zoom and applies the matching style. For example, zoom 5 keeps one marker; zoom
     * 9 with one marker left but several groups destroys it, rebuilds all markers without
     * recentering, then draws pins; zoom 13 draws bubbles.
     */
    private void showMarker(float zoom) {
        currentZoom = zoom;
        if (zoom < COMPLETE_MARKER_ZOOM) {
            if (zoom < ONE_MARKER_ZOOM) {
                showOnlyOneMarker();
            } else {
                if (markerList.size() == 1 && mOrderGroupListWrap.orderList.size() > 1) {

                    markerList.get(0).destroy();
                    initMarkers(false);
                }
                showMarkerOnly();
            }
        } else {
            showCompleteInfoWindow();
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (currentZoom < ONE_MARKER_ZOOM) {
            return false;
        }
        boolean isClicked = false;
        if (lastMarker == null || !marker.getId().equals(lastMarker.getId())) {
            refreshMarker(marker);

            // The holder index, rather than the marker position, is what the view uses as the card
            // position.
            mMapView.onMarkerClick(((MapContract.MarkerHolder) marker.getObject()).index);
            lastMarkerIndex = ((MapContract.MarkerHolder) marker.getObject()).index;
            isClicked = true;
        }
        return isClicked;
    }

    /**
     * Marks the new marker selected, redraws it and raises it above the others, then deselects and
     * redraws the previous one before making the new one lastMarker.
     */
    private void refreshMarker(Marker marker) {
        MapContract.MarkerHolder holder = (MapContract.MarkerHolder) marker.getObject();
        holder.isSelected = true;
        setMarkerView(marker);
        marker.setToTop();

        if (lastMarker != null) {
            ((MapContract.MarkerHolder)lastMarker.getObject()).isSelected = false;
            setMarkerView(lastMarker);
        }
        this.lastMarker = marker;
        lastMarkerIndex = ((MapContract.MarkerHolder) lastMarker.getObject()).index;
    }

    /**
     * 自定义infoWindow窗口
     */
    private View getInfoWindow(Marker marker) {
        View view = mContext.getLayoutInflater().inflate(R.layout.marker_view, null);
        TextView tvAddress = (TextView) view.findViewById(R.id.map_content_address);
        TextView tvOrderCount = (TextView) view.findViewById(R.id.map_content_count);
        LinearLayout markerLL = (LinearLayout) view.findViewById(R.id.marker_ll);

        MapContract.MarkerHolder markerHolder  = (MapContract.MarkerHolder) marker.getObject();

        if (markerHolder != null) {
            tvAddress.setText(markerHolder.groupName);
            if (markerHolder.unCompleteCount < 1) {
                tvOrderCount.setText(R.string.cn_delivery_all_delivered_1);
                tvOrderCount.setTextColor(mContext.getResources().getColor(R.color.delivery_text_grey));
                tvOrderCount.setCompoundDrawables(null, null, null, null);
                ImageView ivMarker = (ImageView) view.findViewById(R.id.marker_iv);
                ivMarker.setImageResource(R.drawable.cn_map_market_grey);
            } else {
                tvOrderCount.setText(String.valueOf(markerHolder.unCompleteCount));
            }
            changeMarkerBackground(markerHolder, markerLL);
        }
        return view;
    }

    /**
     * Selection wins over counts: a selected marker always gets the selected bubble. An unselected
     * one gets the normal bubble if it has uncompleted orders and the grey bubble otherwise.
     */
    private void changeMarkerBackground(MapContract.MarkerHolder holder, LinearLayout markerLL) {
        if (holder.unCompleteCount > 0) {
            if (holder.isSelected) {
                markerLL.setBackgroundResource(R.drawable.map_info_bubble_selected);
            } else {
                markerLL.setBackgroundResource(R.drawable.map_info_bubble);
            }
        } else {
            if (holder.isSelected) {
                markerLL.setBackgroundResource(R.drawable.map_info_bubble_selected);
            } else {
                markerLL.setBackgroundResource(R.drawable.map_info_bubble_grey);
            }
        }
    }

    /**
     * 有留言的Marker
     */
    private View getMessageInfoWindow(Marker marker) {
        View view = mContext.getLayoutInflater().inflate(R.layout.marker_view_two_lines, null);
        TextView tvAddress = (TextView) view.findViewById(R.id.map_content_address);
        TextView tvOrderCount = (TextView) view.findViewById(R.id.map_content_count);
        TextView tvOrderMessageCount = (TextView) view.findViewById(R.id.map_message_count);
        LinearLayout markerLL = (LinearLayout) view.findViewById(R.id.marker_ll);

        MapContract.MarkerHolder markerHolder = (MapContract.MarkerHolder) marker.getObject();

        if (markerHolder != null) {
            if (markerHolder.unCompleteCount > 0) {
                tvOrderCount.setText(String.valueOf(markerHolder.unCompleteCount));
            } else {
                tvOrderCount.setText(R.string.cn_delivery_all_delivered_1);
                tvOrderCount.setTextColor(mContext.getResources().getColor(R.color.delivery_text_grey));
                View ivMarker = view.findViewById(R.id.package_iv);
                ivMarker.setVisibility(View.GONE);
            }

            tvOrderMessageCount.setText(String.valueOf(markerHolder.orderMessageCount));
            tvAddress.setText(markerHolder.groupName);
            changeMarkerBackground(markerHolder, markerLL);
        }
        return view;
    }

    /**
     * 移动时的没有infoWindow的Marker
     */
    private View getMarkerView(){
        return mContext.getLayoutInflater().inflate(R.layout.marker_only_view, null);
    }

    @Override
    public void filterMarker(@NonNull MarkerFilter filter) {
        if (markerList.size() > 0) {
            int removeCount = 0;
            int removedSelectedPosition = -1;
            int length = markerList.size();
            for (int i = 0; i < length; i++) {
                Marker marker = markerList.get(i);
                MarkerHolder holder = (MarkerHolder) marker.getObject();

                if (filter.accept(holder)) {
                    if (marker.equals(lastMarker)) {
                        removedSelectedPosition = i;
                    }
                    marker.setVisible(false);

                    ((DeliveryMapActivity) mContext).removeItem(holder.index - removeCount);

                    removeCount++;
                    // The slot is looked up through markerGroupIndexList, because marker positions
                    // and group indices differ once groups are skipped.
                    shownMarkerArray[markerGroupIndexList.get(i)] = 0;
                }

                holder.index -= removeCount;
                if (marker.equals(lastMarker)) {
                    lastMarkerIndex = holder.index;
                }
            }
            // If the selected marker was hidden, selection moves to the next visible marker after
            // it, wrapping around; if none is visible, the selection is left as it was.
            if (removedSelectedPosition > -1) {
                int selectedPosition = getNextSelectedPosition(removedSelectedPosition);
                if (selectedPosition > -1) {
                    refreshMarker(markerList.get(selectedPosition));
                }
            }
            ((DeliveryMapActivity) mContext).notifyCardView(lastMarkerIndex);

            currentFilter = filter;
        }

        // Makes visible any marker whose group slot is 1 but which is still hidden, for example
        // one restored by cancelFilterMarker without showing it.
        if (shownMarkerArray != null) {
            for (int i = 0; i < shownMarkerArray.length; i++) {
                int markerPosition = markerGroupIndexList.indexOf(i);
                if (shownMarkerArray[i] == 1 && markerPosition > -1) {
                    if (!markerList.get(markerPosition).isVisible()) {
                        markerList.get(markerPosition).setVisible(true);
                    }
                }
            }
        }
    }

    /**
     * Starts one past index and checks each position once, wrapping. For example, with size 4 and
     * index 3 it checks 0, 1, 2 and then 3. It returns -1 when no marker is visible.
     */
    private int getNextSelectedPosition(int index) {
        int nextIndex = (index + 1) % markerList.size();
        boolean isSelected = false;
        for (int i = 0; i < markerList.size(); i++) {
            if (markerList.get(nextIndex).isVisible()) {
                isSelected = true;break;
            }  else {
                nextIndex = (nextIndex + 1) % markerList.size();
            }
        }
        return isSelected ? nextIndex : -1;
    }


    @Override
    public void cancelFilterMarker(@NonNull MapMarkerDomainFilter filter, boolean isNeedElseShown) {
        if (mOrderGroupListWrap == null) {
            return;
        }
        List<OrderGroup> orderList = mOrderGroupListWrap.orderList;
        if (orderList != null && orderList.size() > 0) {
            final int size = orderList.size();
            for (int i = 0; i < size; i++) {
                try {
                    OrderGroup orderGroup = orderList.get(i);

                    if (filter.accept(orderGroup)) {
                        int markerPosition = markerGroupIndexList.indexOf(i);
                        if (isNeedElseShown && markerPosition > -1) {
                            markerList.get(markerPosition).setVisible(true);
                        }
                        ((DeliveryMapActivity) mContext).addItem(i, orderGroup);
                        shownMarkerArray[i] = 1;

                        for (int index = 0; index < markerList.size(); index++) {
                            // Holders of every group at or after i move up one card position,
                            // including the restored group's own holder.
                            if (markerGroupIndexList.get(index) >= i) {
                                MarkerHolder holder = (MarkerHolder) markerList.get(index).getObject();
                                holder.index += 1;
                            }
                        }
                        // The selection index shifts only when the restored item lies at or before it.
                        if (lastMarkerIndex >= i) {
                            lastMarkerIndex += 1;
                        }
                    }
                } catch (NumberFormatException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        showMarker(currentZoom);
        ((DeliveryMapActivity) mContext).notifyCardView(lastMarkerIndex);
        currentFilter = null;
    }


    @Override
    public void insertMarker(DeliveryOrder order) {
        boolean isNeedReload = false, isGroupFound = false;
        int groupIndex = 0;
        if (mOrderGroupListWrap == null) {
            mOrderGroupListWrap = new OrderGroupListWrap();
        }
        if (mOrderGroupListWrap.orderList == null) {
            mOrderGroupListWrap.orderList = new ArrayList<>();
        }

        for (OrderGroup orderGroup : mOrderGroupListWrap.orderList) {
            if (orderGroup.groupId.equals(order.getGroupId())) {
                isGroupFound = true;
                // The group's usrWordCount is raised by one for every matching group visited,
                // before the order is placed.
                orderGroup.usrWordCount += 1;

                if (order.getStatus() == 0) {
                    if (orderGroup.unCompleteList == null) {
                        orderGroup.unCompleteList = new MapWrapList();
                        orderGroup.unCompleteList.orderList = new ArrayList<>();
                        orderGroup.unCompleteList.orderList.add(order);
                    } else if (orderGroup.unCompleteList.orderList == null) {
                        orderGroup.unCompleteList.orderList = new ArrayList<>();
                        orderGroup.unCompleteList.orderList.add(order);
                    } else {
                        isNeedReload = true;
                        int length = orderGroup.unCompleteList.orderList.size();
                        for (int i = 0; i < length; i++) {
                            if (orderGroup.unCompleteList.orderList.get(i).getOrderId().equals(order.getOrderId())) {
                                orderGroup.unCompleteList.orderList.set(i, order);
                                isNeedReload = false;
                                break;
                            }
                        }
                    }
                    // Status-0 orders stop at the first matching group, whether the order was
                    // placed or a reload was flagged.
                    break;
                } else {
                    if (orderGroup.completeList == null) {
                        orderGroup.completeList = new MapWrapList();
                        orderGroup.completeList.orderList = new ArrayList<>();
                        orderGroup.completeList.orderList.add(order);
                        break;
                    } else if (orderGroup.completeList.orderList == null) {
                        orderGroup.completeList.orderList = new ArrayList<>();
                        orderGroup.completeList.orderList.add(order);
                        break;
                    } else {
                        boolean isOrderFound = false;
                        int length = orderGroup.completeList.orderList.size();
                        for (int i = 0; i < length; i++) {
                            if (orderGroup.completeList.orderList.get(i).getOrderId().equals(order.getOrderId())) {
                                orderGroup.completeList.orderList.set(i, order);
                                isOrderFound = true;
                                break;
                            }
                        }
                        if (isOrderFound) {
                            break;
                        }
                        // 找不到该order时只更新计数，并继续查找同一groupId的group
                        updateMapMarkerDomain(orderGroup, order);
                    }
                }
            }
        }
        if (!isGroupFound || isNeedReload) {
            // 没找到group，需要重新刷新整个地图
            // 有group但是需要刷新的order在order集里面找不到，需要刷新地图

            clearMarkers();
            loadData(false);
        } else {
            // groupIndex is found by a second scan; it is the first group with this id, and that
            // group is known to exist on this branch.
            final int size = mOrderGroupListWrap.orderList.size();
            for (int i = 0; i < size; i++) {
                if (mOrderGroupListWrap.orderList.get(i).groupId.equals(order.getGroupId())) {
                    groupIndex = i;
                    break;
                }
            }
            int markerPosition = markerGroupIndexList.indexOf(groupIndex);
            if (markerPosition > -1) {
                Marker marker = markerList.get(markerPosition);
                MarkerHolder holder = (MarkerHolder) marker.getObject();
                // The marker's message count is raised and the marker redrawn, so at high zoom it
                // switches to the two-line bubble.
                holder.orderMessageCount += 1;
                setMarkerView(marker);
            }
            mMapView.onLoadDataFinish(mOrderGroupListWrap.orderList);
            DeliveryOrderListFragment fragment = ((DeliveryMapActivity) mContext).getmDeliveryOrderListFragment();
            // The order list fragment is updated only while it is visible.
            if (fragment.isVisible()) {
                fragment.updateMessagePackage(groupIndex, order);
            }
        }
    }

    /**
     * Destroys every marker and empties both parallel lists. shownMarkerArray is left as it is,
     * and initMarkers reallocates it.
     */
    private void clearMarkers() {
        for (Marker marker : markerList) {
            marker.destroy();
        }
        markerList.clear();
        markerGroupIndexList.clear();
    }

    /**
     * Adjusts only the group's counters: an empty receiver phone raises noPhoneCount, and status 0
     * raises the uncompleted count while any other status raises the completed count.
     */
    private void updateMapMarkerDomain(@NonNull OrderGroup orderGroup, @NonNull DeliveryOrder order) {
        if (TextUtils.isEmpty(order.getReceiverPhone())) {
            orderGroup.noPhoneCount += 1;
        }
        if (order.getStatus() == 0) {
            orderGroup.unCompleteCount += 1;
        } else {
            orderGroup.completeCount += 1;
        }
    }

    @Override
    public void updateNoPhoneCount(int groupIndex, String orderId, String phone) {
        mOrderGroupListWrap.orderList.get(groupIndex).noPhoneCount -= 1;
        for (DeliveryOrder order : mOrderGroupListWrap.orderList.get(groupIndex).unCompleteList.orderList) {
            if (order.getOrderId().equals(orderId)) {
                order.setReceiverPhone(phone);
                break;
            }
        }
    }

    @Override
    public void refreshMap() {
        if (isRefreshing) {
            return;
        }
        isRefreshing = true;
        for (Marker marker : markerList) {
            marker.destroy();
        }
        markerList.clear();
        markerGroupIndexList.clear();
        shownMarkerArray = null;
        loadData(false);
    }
}

/*
 * Hosts an AMap map with an overlay of controls and a sliding order list, and keeps the list, map
 * markers, AOI polygons, an optional route and a summary header in step with the same card data.
 * Data enters through refrehOrignshData, which fetches grouped cards from OfflineManager.
 * refreshData then counts and filters them by the selected time ranges, sorts them, builds
 * annotations and requests AOI outlines. When AoiHelper answers through onSuccess, the polygons
 * are drawn and marker positions are refined. Tapping a group in the list or on the map switches
 * the header to AOI mode and shows only that group's orders and markers; the arrow returns to the
 * full list. The MapHelper singleton holds the shared state: order type, toggles, current
 * location, zoom, saved sort order and the edit-mode flag. The host must forward onResume,
 * onPause, onDestroy, onSaveInstanceState and onActivityResult so the MapView and the location
 * client follow the screen lifecycle.
 */
package com.weldaro.rider.ordermap.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.NaviPoi;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.base.Diff;
import com.milavan.component.base.IDataDiffListener;
import com.milavan.component.base.IGroup;
import com.milavan.component.base.IVHFactory;
import com.milavan.component.bean.GroupType;
import com.milavan.component.itemview.data.TakingHeader;
import com.milavan.component.offline.CorrectionDataHelper;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.util.CounterDownUtil;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.OrderClassify;
import com.milavan.foundation.util.TimeUtil;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.tag.utils.MeasureUtils;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.converter.WaitSendEventManager;
import com.weldaro.rider.dialog.NaviSelectDialog;
import com.weldaro.rider.map.AMapUtil;
import com.weldaro.rider.ordermap.SelectMapPointActivity;
import com.weldaro.rider.ordermap.adapter.OrderMapListAdapter;
import com.weldaro.rider.ordermap.adapter.TimeRangeAdapter;
import com.weldaro.rider.ordermap.aoi.AoiCallback;
import com.weldaro.rider.ordermap.aoi.AoiHelper;
import com.weldaro.rider.ordermap.bean.AnnotationItem;
import com.weldaro.rider.ordermap.bean.AoiBean;
import com.weldaro.rider.ordermap.bean.HeaderBean;
import com.weldaro.rider.ordermap.bean.TimeRangeBean;
import com.weldaro.rider.ordermap.enums.HeaderType;
import com.weldaro.rider.ordermap.enums.OrderType;
import com.weldaro.rider.ordermap.helper.DragHelper;
import com.weldaro.rider.ordermap.helper.MapHelper;
import com.weldaro.rider.ordermap.interfaces.IOrderMapLifecycle;
import com.weldaro.rider.ordermap.interfaces.OnMultiOverlayClickListener;
import com.weldaro.rider.ordermap.interfaces.OnTimeRangetemClickListener;
import com.weldaro.rider.ordermap.overlay.AoiPolygon;
import com.weldaro.rider.ordermap.overlay.IndependentRoute;
import com.weldaro.rider.ordermap.overlay.OrderAnnotation;
import com.weldaro.rider.ordermap.slader.SlidingUpPanelLayout;
import com.weldaro.rider.ordermap.testdata.TestData;
import com.weldaro.rider.ordermap.viewholder.MapGroupViewHolder;
import com.weldaro.rider.ordermap.viewholder.MapTakingOrderViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view is its own listener for clicks, location fixes, camera and touch events, list item
 * clicks, offline data diffs, AOI lookups, marker clicks and time-range picks. It is also the
 * map's LocationSource, so AMap calls activate and deactivate on it.
 */
public class OrderMapView extends ViewGroup
    implements View.OnClickListener, AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapTouchListener, LocationSource, BaseRecyclerAdapter.OnItemClickListener<ICard>, IDataDiffListener, AoiCallback, IOrderMapLifecycle, OnMultiOverlayClickListener, OnTimeRangetemClickListener {

    public static final String TAG = "OrderMapView";
    private MapView mapView;
    private AMap aMap;
    private ConstraintLayout overlayLayout;
    private RecyclerView recyclerView, recyclerTime;
    private OrderMapListAdapter mAdapter;
    private LinearLayoutManager layoutManager;

    private LinearLayout actionLayout;
    private ImageView ivToCenter, ivArrow;
    private LinearLayout orderRefreshLayout, orderAoiLayout, orderTypeSelectLayout, orderRoadCalLayout;
    private TextView tvOrderTypeAll, tvOrderTypeLan, tvOrderTypePai, tvTimeRange, tvHeaderGuide, tvHeaderCorrection;
    private ImageView ivOrderAoi, ivOrderRoadCal, ivTrangle;
    private ConstraintLayout floatView;


    private SlidingUpPanelLayout mSliderLayout;
    private ConstraintLayout commonContentLayout;
    private LinearLayout lanPaiLayout, lanLayout, paiLayout;
    private TextView tvHeaderTitle, tvHeaderDes, tvLanPaiMsg, tvReIndependent, tvRoadSort, tvEditComplete, tvEditCancel, tvTimeTag, tvLanNum, tvPaiNum;
    private ConstraintLayout dragerHeader;

    /**
     * Html templates for the COMMON header summary, rendered by refreshHeader. %1$s takes the lan
     * count and %2$s the pai count; each count is coloured inside a font tag.
     */
    String lanPaiMsgHtml = "待揽<font color='#0066ff'>%1$s单</font>  待派<font color='#00A078'>%2$s单</font>";
    String lanMsgHtml = "待揽<font color='#0066ff'>%1$s单</font>";
    String paiMsgHtml = "待派<font color='#00A078'>%1$s单</font>";
    private FragmentActivity mActivity;
    private AMapNavi mAMapNavi;
    private ItemTouchHelper itemTouchHelper;
    private DragHelper dragHelper;
    /**
     * Set to 100dp in pixels by initData. moveFloatView adds it to the panel offset, so the float
     * view never sits lower than this above the bottom edge.
     */
    private int BASE_MARGIN = 0;//底部最小高度
    /**
     * Slide offset at which the panel rests when ANCHORED. moveFloatView also uses it as the point
     * where the float view stops following the panel and starts to fade.
     */
    private float anchor = 0.4f;
    private AMapNaviPathGroup independentPathGroup = null;

    IndependentRoute independentRoute;
    OrderAnnotation orderAnnotation;
    AoiPolygon aoiPolygon;

    private AMapLocationClient mlocationClient;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;
    Projection projection;
    /**
     * True until the first map touch. While true, each location fix after the first animates the
     * camera to follow the rider; after any touch, only the marker moves.
     */
    boolean useMoveToLocationWithMapMode = true;
    /**
     * A single callback instance is reused for every follow animation. Each call to
     * startMoveLocationAndMap overwrites its target before the animation starts.
     */
    MyCancelCallback myCancelCallback = new MyCancelCallback();

    Marker locationMarker;
    private List<TimeRangeBean> timeRangeBeanList;
    private TimeRangeAdapter timeRangeAdapter;

    HeaderBean headerBean;

    /**
     * annotationList and annotationItemMap are rebuilt together by refreshAnnotation. The map is
     * keyed by aoiId, which dealAnnotation sets to the group id, so it can be looked up with a
     * card's groupId().
     */
    List<AnnotationItem> annotationList = new ArrayList<>();
    Map<String, AnnotationItem> annotationItemMap = new HashMap<>();

    /**
     * AOI outlines for the current card list. refreshAoi clears it and onSuccess fills it.
     * getAoiBean also clears it and refills it with a single group's outlines while that group is
     * open.
     */
    List<AoiBean> aoiBeanList = new ArrayList<>();
    /**
     * orignCardList keeps the unfiltered result of the last fetch. cardList is the filtered,
     * sorted list shown in the COMMON state. cardMap indexes cardList by groupId.
     */
    List<ICard> orignCardList = new ArrayList<>();
    List<ICard> cardList = new ArrayList<>();
    Map<String, ICard> cardMap = new HashMap<>();


    /**
     * Group id requested by showMapByHeaderId. It is cleared once findTagHeader finds the group.
     */
    String outHeaderId = null;
    /**
     * Set when the arrow leaves an opened group. drawAoi consumes it to move the camera back to
     * that group once, and findAndMoveToTag then clears it.
     */
    String preBackAoiId = null;//返回到当前列表是要定位的AOI

    /**
     * 3,600,000 ms. Used to build the time-range bounds from today's midnight.
     */
    public static final long ONE_HOUR = 60 * 60 * 1000;

    /**
     * Passes the current cardList order to MapHelper. sortCardList reposts it with a 5 s delay
     * after removing any pending copy, so a burst of refreshes saves only once.
     */
    Runnable saveTask = () -> MapHelper.getInstance().refreshSortList(cardList);
    /**
     * clickX is taken from the last ACTION_UP in onTouch. onMultiOverlayClick uses it to tell
     * whether a tap hit the navigation area of a detail marker.
     */
    float clickX = 0, clickY = 0;
    /**
     * 26dp in pixels: the width of the navigation hit zone at the right edge of a level-1 marker.
     * It is initialised after the super constructor has run, so getContext() is already set.
     */
    float guideViewWidth = MeasureUtils.dp2px(getContext(), 26);

    /**
     * Every constructor requires a FragmentActivity, because toCorrection starts an activity for a
     * result through it.
     */
    public OrderMapView(FragmentActivity context) {
        super(context);
        init(context);
    }

    public OrderMapView(FragmentActivity context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderMapView(FragmentActivity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * The order of steps matters. Inflating first lets findViewById work. initData must run before
     * initView, because initMapOperteView reads the road-calc flag that initData sets. initMap
     * creates the navi instance that IndependentRoute needs. initHeader must run before
     * initOrderList, because resetCalStatus touches the header buttons. initSliderLayout can come
     * last, since setGroupMoveAble(false) never uses the slider.
     */
    private void init(FragmentActivity context) {
        mActivity = context;
        LayoutInflater.from(mActivity).inflate(R.layout.view_dwd_order_map, this);
        initData();
        initView();
        initHeader();
        initMap();
        initOrderList();
        initTimeList();
        initSliderLayout();
    }

    /**
     * Registered in onResume and removed in onPause, so onDiff only arrives while the screen is
     * resumed.
     */
    private void addListener() {
        OfflineManager.getInstance().registerDataListenerFullScence(this);
    }

    private void removeListener() {
        OfflineManager.getInstance().unRegisterDataListenerFullScence(this);
    }

    private void initData() {
        // The road-calc toggle starts from MapHelper.isNew() each time the view is built.
        MapHelper.getInstance().getMapBean().setShowRoadCal(MapHelper.getInstance().isNew());
        BASE_MARGIN = DisplayUtil.dip2px(getContext(), 100);
    }

    private void initView() {
        mapView = (MapView) findViewById(R.id.map_view);
        overlayLayout = (ConstraintLayout) findViewById(R.id.overlay_layout);
        initMapOperteView();
    }

    private void initMapOperteView() {
        actionLayout = (LinearLayout) findViewById(R.id.action_layout);
        ivToCenter = (ImageView) findViewById(R.id.iv_to_center);
        ivToCenter.setOnClickListener(this);
        orderRefreshLayout = (LinearLayout) findViewById(R.id.order_refresh_layout);
        orderRefreshLayout.setOnClickListener(this);
        orderAoiLayout = (LinearLayout) findViewById(R.id.order_aoi_layout);
        orderAoiLayout.setOnClickListener(this);
        orderTypeSelectLayout = (LinearLayout) findViewById(R.id.order_type_select_layout);
        tvOrderTypeAll = (TextView) findViewById(R.id.tv_order_type_all);
        tvOrderTypeAll.setOnClickListener(this);
        tvOrderTypeLan = (TextView) findViewById(R.id.tv_order_type_lan);
        tvOrderTypeLan.setOnClickListener(this);
        tvOrderTypePai = (TextView) findViewById(R.id.tv_order_type_pai);
        tvOrderTypePai.setOnClickListener(this);
        tvTimeRange = (TextView) findViewById(R.id.tv_time_range);
        tvTimeRange.setOnClickListener(this);
        ivTrangle = (ImageView) findViewById(R.id.iv_trangle);
        tvHeaderGuide = (TextView) findViewById(R.id.tv_header_guide);
        tvHeaderCorrection = (TextView) findViewById(R.id.tv_header_correction);
        tvHeaderGuide.setOnClickListener(this);
        tvHeaderCorrection.setOnClickListener(this);
        orderRoadCalLayout = (LinearLayout) findViewById(R.id.order_road_cal_layout);
        orderRoadCalLayout.setOnClickListener(this);
        ivOrderAoi = (ImageView) findViewById(R.id.iv_order_aoi);
        ivOrderRoadCal = (ImageView) findViewById(R.id.iv_order_road_cal);
        // The icon matches the road-calc state that initData just set.
        ivOrderRoadCal.setImageResource(MapHelper.getInstance().getMapBean().isShowRoadCal() ? R.drawable.icon_ordermap_cal_selected : R.drawable.icon_ordermap_cal_unselected);
        floatView = (ConstraintLayout) findViewById(R.id.float_view);
    }


    private void initMap() {
        // Created with no saved state, so nothing passed to onSaveInstanceState is restored here.
        mapView.onCreate(null);
        aMap = mapView.getMap();
        setUpMap();
        initNav();
        // All three overlay helpers draw on the same AMap. initNav must already have run, because
        // IndependentRoute receives mAMapNavi.
        orderAnnotation = new OrderAnnotation(getContext(), aMap);
        orderAnnotation.setOnMultiOverlayClickListener(this);
        aoiPolygon = new AoiPolygon(aMap);
        independentRoute = new IndependentRoute(aMap, mAMapNavi);
    }

    private void testData() {
        drawAoi(TestData.getAoiBeanList());
    }

    /**
     * The ItemTouchHelper is built here but only attached to the list in edit mode. resetCalStatus
     * runs setGroupMoveAble(false), which detaches it and shows the normal header buttons.
     * DragHelper gets the adapter so drags reorder its data.
     */
    private void initOrderList() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        dragHelper = new DragHelper();
        itemTouchHelper = new ItemTouchHelper(dragHelper);
        mAdapter = new OrderMapListAdapter(new ArrayList<>(), getViewHolderMap());
        dragHelper.setmAdapter(mAdapter);
        resetCalStatus();
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    private void initTimeList() {
        recyclerTime = (RecyclerView) findViewById(R.id.recycler_time);
        recyclerTime.setLayoutManager(new LinearLayoutManager(getContext()));
        initTimeRangeData();
        timeRangeAdapter = new TimeRangeAdapter(getContext(), timeRangeBeanList);
        timeRangeAdapter.setListener(this);
        recyclerTime.setAdapter(timeRangeAdapter);
    }

    /**
     * Builds five entries. Entry 0 is "all": selected, with -1 bounds. The others are two-hour
     * windows counted from today's midnight; for example, 9–11 runs from midnight + 32,400,000 ms
     * to time1 = midnight + 39,600,000 ms. onTimeRangeItemClick, checkTimeRangeSelect and
     * refreshTimeRangeBtn all treat index 0 as "all", so it must stay first.
     */
    private void initTimeRangeData() {
        timeRangeBeanList = new ArrayList<>();
        long now = TimeUtil.getToday0Tamp();
        long time1 = now + ONE_HOUR * 11;
        long time2 = now + ONE_HOUR * 13;
        long time3 = now + ONE_HOUR * 15;
        long time4 = now + ONE_HOUR * 17;
        List<TimeRangeBean> timeList = Arrays.asList(
                new TimeRangeBean(OrderClassify.CLASSIFY_ALL, 0, true, -1, -1),
                new TimeRangeBean(OrderClassify.CLASSIFY_9_11, 0, false, TimeUtil.getToday0Tamp() + ONE_HOUR * 9, time1),
                new TimeRangeBean(OrderClassify.CLASSIFY_11_13, 0, false, time1, time2),
                new TimeRangeBean(OrderClassify.CLASSIFY_13_15, 0, false, time2, time3),
                new TimeRangeBean(OrderClassify.CLASSIFY_15_17, 0, false, time3, time4)
        );
        timeRangeBeanList.addAll(timeList);
    }


    /**
     * Enters or leaves drag-to-reorder mode. Attaching the ItemTouchHelper to null detaches it.
     * The MapHelper flag also makes onDiff and most clicks in onClick return early, so a live
     * refresh cannot undo a drag in progress. When entering, a collapsed panel is raised to
     * ANCHORED so the list can be seen.
     */
    private void setGroupMoveAble(boolean isMoveAble) {
        MapHelper.getInstance().setRecyclerViewMoveAble(isMoveAble);
        itemTouchHelper.attachToRecyclerView(isMoveAble ? recyclerView : null);
        tvReIndependent.setVisibility(isMoveAble ? View.GONE : View.VISIBLE);
        tvRoadSort.setVisibility(isMoveAble ? View.GONE : View.VISIBLE);
        tvEditComplete.setVisibility(isMoveAble ? View.VISIBLE : View.GONE);
        tvEditCancel.setVisibility(isMoveAble ? View.VISIBLE : View.GONE);
        if (isMoveAble) {
            if (mSliderLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                mSliderLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
            }
        }
        // Rebinds every row; row holders may read the edit flag from MapHelper.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Skipped while the map is hidden or while the user is reordering. Otherwise it refetches with
     * the current order type.
     */
    @Override
    public void onDiff(Diff diff) {
        if (!MapHelper.getInstance().isMapShow()) {
            return;
        }
        if (MapHelper.getInstance().isRecyclerViewMoveAble()) {
            return;
        }
        refrehOrignshData(MapHelper.getInstance().getMapBean().getOrderType());
    }

    /**
     * The current location is sent as "lat"/"lng" strings only once a fix exists; before that an
     * empty map is passed. The scene comes from the order type and cards are grouped by "aoi". An
     * unfiltered copy is kept in orignCardList before the list is filtered.
     */
    public void refrehOrignshData(OrderType orderType) {
        Map<String, String> location = new HashMap<>();
        if (MapHelper.getInstance().getLatLng() != null) {
            location.put("lat", String.valueOf(MapHelper.getInstance().getLatLng().latitude));
            location.put("lng", String.valueOf(MapHelper.getInstance().getLatLng().longitude));
        }
        List<ICard> cards = OfflineManager.getInstance().getFullCards(orderType.getScence(), "aoi", location);
        orignCardList.clear();
        orignCardList.addAll(cards);
        refreshData(cards);
    }

    /**
     * Steps, in order: classOrderData counts cards per time range, and the adapter shows the new
     * counts. screenOrderData keeps only cards in the selected ranges. Then the map index, sort,
     * annotations and the async AOI request run. If a group is open (AOI header), it is reopened
     * from the new data; a ROAD header is left as it is. Otherwise, including when headerBean is
     * still null, the COMMON summary is rebuilt.
     */
    public void refreshData(List<ICard> cards) {
        cardList =  cards;
        timeRangeBeanList = MapHelper.getInstance().classOrderData(cardList, timeRangeBeanList);
        timeRangeAdapter.notifyDataSetChanged();
        cardList = MapHelper.getInstance().screenOrderData(cardList, timeRangeBeanList);
        refreshCardMap(cardList);
        sortCardList();
        refreshAnnotation();
        refreshAoi(cardList);
        if (headerBean != null && headerBean.getHeaderType() != HeaderType.COMMON) {
            if (headerBean.getHeaderType() == HeaderType.AOI) {
                dealAoiSubData();
            }
        } else {
            refreshHeaderBean(cardList);
            refreshHeader();
        }
    }

    /**
     * Uses greedy ordering when no user order is saved, and otherwise applies the saved order. The
     * list is refreshed, then the save task is rescheduled to 5 s later.
     */
    private void sortCardList() {
        if (MapHelper.getInstance().getSortList().isEmpty()) {
            cardList = MapHelper.getInstance().sortByGreedy(cardList);
        } else {
            cardList = MapHelper.getInstance().sortByUser(cardList, MapHelper.getInstance().getSortList());
        }
        mAdapter.refresh(cardList);
        removeCallbacks(saveTask);
        postDelayed(saveTask, 5 * 1000);
    }

    /**
     * Keyed by groupId. If two cards share an id, the later one wins.
     */
    private void refreshCardMap(List<ICard> cards) {
        cardMap.clear();
        for (ICard card : cards) {
            cardMap.put(card.groupId(), card);
        }
    }

    /**
     * An empty or null list returns before clearing aoiBeanList, so polygons from the previous
     * request stay on screen. Every card is cast to TakingHeader. AOI groups add their own id;
     * custom AOI and keyword groups add the ids of their sub AOIs. The result arrives later
     * through onSuccess or onFail.
     */
    public void refreshAoi(List<ICard> cards) {
        if (cards == null || cards.isEmpty()) {
            return;
        }
        List<String> aoiIdList = new ArrayList<>();
        for (ICard card : cards) {
            TakingHeader takingHeader = (TakingHeader) card;
            GroupType groupType = takingHeader.groupType();
            if (groupType == GroupType.AOI) {
                aoiIdList.add(takingHeader.groupId());
            } else if (groupType == GroupType.CUSTOM_AOI || groupType == GroupType.CUSTOM_KEYWORD) {
                aoiIdList.addAll(MapHelper.getSubAoiIds(takingHeader));
            }
        }
        aoiBeanList.clear();
        AoiHelper.getInstance().getAoiList(aoiIdList, this);
    }

    @Override
    public void onSuccess(List<AoiBean> aoiBeans) {
        // Appends to the list that refreshAoi cleared before the request. drawAoi draws whether or
        // not the AOI toggle is on.
        aoiBeanList.addAll(aoiBeans);
        drawAoi(aoiBeanList);
        //重绘位置信息
        refreshStepAnnotation();
    }

    /**
     * Builds one annotation per card that has orders, in cardList order, then redraws markers and,
     * if enabled, the route.
     */
    public void refreshAnnotation() {
        annotationList.clear();
        annotationItemMap.clear();
        for (ICard card : cardList) {
            TakingHeader takingHeader = (TakingHeader) card;
            dealAnnotation(card, takingHeader);
        }
        drawOverLay();
    }

    /**
     * Groups with no taking and no delivering orders, or of type UNRECOGNIZED, get no marker.
     * Position order for custom groups: the corrected point, else the point of the sub AOI chosen
     * by getMostNumLatLng. For other groups: the cached AOI centre (or the corrected point, for
     * the marker), else the corrected point, else the first sub-order's location. The chosen point
     * is written back to the card along with its distance, which sorting may later read.
     */
    private void dealAnnotation(ICard card, TakingHeader takingHeader) {
        AnnotationItem item;
        if (takingHeader.getTakingNum() == 0 && takingHeader.getDeliveringNum() == 0) {
            return;
        }
        GroupType groupType = takingHeader.groupType();
        if (groupType == GroupType.UNRECOGNIZED) {
            return;
        }
        item = new AnnotationItem();
        item.setAoiId(takingHeader.groupId());
        item.setAoiName(takingHeader.getAoiName());
        item.setGroupId(takingHeader.groupId());
        item.setLevel(0);
        item.setAoiCollectNum(takingHeader.getTakingNum());
        item.setAoiDeliveryNum(takingHeader.getDeliveringNum());
        item.setCuiLanNum(takingHeader.getUrgentTakingNum());
        item.setCuiPaiNum(takingHeader.getUrgentDeliveringNum());
        item.setOutTimeNum(takingHeader.getTimeOutNum());
        item.setHalfHourNum(takingHeader.getNearTimeOutNum());
        item.setCard(card);

        if (groupType == GroupType.CUSTOM_AOI || groupType == GroupType.CUSTOM_KEYWORD) {
            List<AnnotationItem> subItemlist = MapHelper.getSubAnnotations(takingHeader);
            item.setSubItems(subItemlist);
            LatLng latLng = null;
            // For custom groups a corrected card still gets its distance recomputed from the
            // corrected point. In the AOI-centre branch below, a corrected card keeps its existing
            // distance.
            if (MapHelper.getInstance().isCorrectCard(takingHeader)) {
                latLng = MapHelper.getInstance().getCardLatLng(takingHeader);
            } else {
                latLng = MapHelper.getMostNumLatLng(subItemlist);
            }
            item.setLatLng(latLng);
            takingHeader.setLocation(latLng.latitude, latLng.longitude);
            takingHeader.setDistance(MapHelper.getInstance().getDistance(latLng));
        } else {
            AoiBean aoiBean = AoiHelper.getInstance().getAoiBean(takingHeader.groupId());
            if (aoiBean != null && aoiBean.getCenterPoint() != null) {
                // The card's location is set to the AOI centre even when it has a correction. Only
                // the marker uses getCurrentLocation().
                takingHeader.setLocation(aoiBean.getCenterPoint().latitude, aoiBean.getCenterPoint().longitude);
                if (MapHelper.getInstance().isCorrectCard(takingHeader)) {
                    item.setLatLng(new LatLng(takingHeader.getCurrentLocation()[0], takingHeader.getCurrentLocation()[1]));
                } else {
                    item.setLatLng(aoiBean.getCenterPoint().toLatLng());
                    takingHeader.setDistance(MapHelper.getInstance().getDistance(aoiBean.getCenterPoint().toLatLng()));
                }
            } else {
                LatLng latLng = null;
                if (MapHelper.getInstance().isCorrectCard(takingHeader)) {
                    latLng = MapHelper.getInstance().getCardLatLng(takingHeader);
                } else {
                    List<ICard> subItems = takingHeader.subItems();
                    if (subItems != null && !subItems.isEmpty()) {
                        double[] location = subItems.get(0).getLocation();
                        if (location != null && location.length == 2) {
                            // Values above 360 cannot be degrees, so they are read as millionths
                            // of a degree. For example, 39904200 becomes 39.9042.
                            if (location[0] > 360) {
                                //-->改回经纬度
                                latLng = new LatLng(location[0] / 1e6, location[1] / 1e6);
                            } else {
                                latLng = new LatLng(location[0], location[1]);
                            }
                        }
                    }
                }
                if (latLng != null) {
                    item.setLatLng(latLng);
                    takingHeader.setLocation(latLng.latitude, latLng.longitude);
                    if (!MapHelper.getInstance().isCorrectCard(takingHeader)) {
                        takingHeader.setDistance(MapHelper.getInstance().getDistance(latLng));
                    }
                }
            }
        }

        // Added even when no point was found. Such items have a null LatLng, and doRoadCalculate
        // skips them.
        annotationList.add(item);
        annotationItemMap.put(item.getAoiId(), item);
    }

    /**
     * Nothing is drawn before the first location fix, because the route starts at MapHelper's
     * location. Markers are drawn in both branches; the route is drawn only when road calc is on.
     */
    private void drawOverLay() {
        if (MapHelper.getInstance().getLatLng() == null) {
            return;
        }
        if (MapHelper.getInstance().getMapBean().isShowRoadCal()) {//如果选中了路线规划
            drawInfoWindow(annotationList);
            doRoadCalculate(annotationList);
        } else {
            drawInfoWindow(annotationList);
        }
    }

    /**
     * Runs after AOI centres are cached, to move markers from fallback points to AOI centres. The
     * list is re-sorted because distances changed, and annotations are rebuilt, which draws them.
     * With a group open, dealAoiSubData then replaces those markers with the group's detail
     * markers; in the COMMON state the overlay is drawn again.
     */
    public void refreshStepAnnotation() {
        if (annotationList.isEmpty()) {
            return;
        }
        for (AnnotationItem item : annotationList) {
            dealStepAnnotation(item);
        }
        sortCardList();
        refreshAnnotation();
        mAdapter.notifyDataSetChanged();
        if (headerBean != null && headerBean.getHeaderType() != HeaderType.COMMON) {
            if (headerBean.getHeaderType() == HeaderType.AOI) {
                dealAoiSubData();
            }
        } else {
            drawOverLay();
        }
    }

    /**
     * Cards with a correction keep their corrected point. A group with no AOI of its own but with
     * sub annotations takes the centre of the sub item picked by getMostNumAnnotationItem, if that
     * AOI is cached.
     */
    private void dealStepAnnotation(AnnotationItem item) {

        AoiBean aoiBean = AoiHelper.getInstance().getAoiBean(item.getAoiId());
        TakingHeader header = null;
        if (aoiBean != null && aoiBean.getCenterPoint() != null) {
            header = (TakingHeader) item.getCard();
            if (!MapHelper.getInstance().isCorrectCard(header)) {
                item.setLatLng(aoiBean.getCenterPoint().toLatLng());
                header.setLocation(aoiBean.getCenterPoint().getLatitude(), aoiBean.getCenterPoint().getLongitude());
                header.setDistance(MapHelper.getInstance().getDistance(aoiBean.getCenterPoint().toLatLng()));
            }
        } else {
            if (item.getSubItems() != null && !item.getSubItems().isEmpty()) {
                AnnotationItem subItem = MapHelper.getMostNumAnnotationItem(item.getSubItems());
                aoiBean = AoiHelper.getInstance().getAoiBean(subItem.getAoiId());
                if (aoiBean != null && aoiBean.getCenterPoint() != null) {
                    header = (TakingHeader) item.getCard();
                    if (!MapHelper.getInstance().isCorrectCard(header)) {
                        item.setLatLng(aoiBean.getCenterPoint().toLatLng());
                        header.setLocation(aoiBean.getCenterPoint().getLatitude(), aoiBean.getCenterPoint().getLongitude());
                        header.setDistance(MapHelper.getInstance().getDistance(aoiBean.getCenterPoint().toLatLng()));
                    }
                }

            }
        }
    }

    /**
     * View types: 1 is the group row, which gets the ItemTouchHelper so its handle can start a
     * drag; 0 is an order row; 5 comes from WaitSendEventManager. The lambdas read itemTouchHelper
     * when a holder is created, after initOrderList has set it.
     */
    protected Map<Integer, IVHFactory> getViewHolderMap() {
        Map<Integer, IVHFactory> map = new HashMap<>();
        map.put(1, () -> new MapGroupViewHolder(itemTouchHelper));
        map.put(0, () -> new MapTakingOrderViewHolder());
        map.put(5, () -> WaitSendEventManager.getInstance().createVHolder(mActivity, true));
        return map;
    }

    /**
     * While sliding, the list height follows the panel: height = finalMoveDistances * slideOffset.
     * For example, 1000px * 0.4 gives 400px. Clicks on the drag view are disabled.
     */
    private void initSliderLayout() {
        mSliderLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        mSliderLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset, int finalMoveDistances) {
                ((LinearLayout.LayoutParams) recyclerView.getLayoutParams()).height = (int) (finalMoveDistances * slideOffset);
                recyclerView.requestLayout();
                moveFloatView(slideOffset, finalMoveDistances);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });
        mSliderLayout.setAnchorPoint(anchor);
        mSliderLayout.setDragViewClickAble(false);
    }

    /**
     * Up to the anchor, the float view rides the panel: bottomMargin = distance * offset +
     * BASE_MARGIN, fully opaque. Between the anchor and 0.6 it fades as (0.2 - (offset - 0.4)) /
     * 0.2; for example, 0.5 gives alpha 0.5. From 0.6 up, alpha is left at its last value. The 0.2
     * and 0.6 constants assume an anchor of 0.4.
     */
    private void moveFloatView(float slideOffset, int finalMoveDistances) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) floatView.getLayoutParams();
        if (slideOffset <= anchor) {
            int margin = (int) (finalMoveDistances * slideOffset) + BASE_MARGIN;
            layoutParams.bottomMargin = margin;
            floatView.setAlpha(1f);
        } else {
            if (slideOffset >= anchor && slideOffset < 0.6f) {
                floatView.setAlpha((float) ((0.2f - (slideOffset - anchor)) / 0.2 * 1));
            }
        }
        floatView.requestLayout();
    }

    private void initHeader() {
        dragerHeader = (ConstraintLayout) findViewById(R.id.drag_header);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        ivArrow.setOnClickListener(this);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
        tvHeaderDes = (TextView) findViewById(R.id.tv_header_des);
        commonContentLayout = (ConstraintLayout) findViewById(R.id.common_content_layout);
        tvLanPaiMsg = (TextView) findViewById(R.id.tv_lan_pai_msg);
        tvRoadSort = (TextView) findViewById(R.id.tv_road_sort);
        tvReIndependent = (TextView) findViewById(R.id.tv_re_independent);
        tvEditComplete = (TextView) findViewById(R.id.tv_edit_complete);
        tvEditCancel = (TextView) findViewById(R.id.tv_edit_cancel);
        tvRoadSort.setOnClickListener(this);
        tvReIndependent.setOnClickListener(this);
        tvEditComplete.setOnClickListener(this);
        tvEditCancel.setOnClickListener(this);
        lanPaiLayout = (LinearLayout) findViewById(R.id.lan_pai_layout);
        tvTimeTag = (TextView) findViewById(R.id.tv_time_tag);
        lanLayout = (LinearLayout) findViewById(R.id.lan_layout);
        tvLanNum = (TextView) findViewById(R.id.tv_lan_num);
        paiLayout = (LinearLayout) findViewById(R.id.pai_layout);
        tvPaiNum = (TextView) findViewById(R.id.tv_pai_num);
    }

    /**
     * Resets to a COMMON header, then sums lan and pai over every card; each card must be a
     * TakingHeader. The title count follows the order type. For example, lan 3 and pai 5 give
     * "共8单" for ALL, 3 for LAN and 5 for PAI. A null list leaves an empty COMMON header.
     */
    private void refreshHeaderBean(List<ICard> cards) {
        resetHeaderBean();
        if (cards == null) {
            return;
        }
        int sum = 0;
        for (int i = 0; i < cards.size(); i++) {
            TakingHeader takingHeader = (TakingHeader) cards.get(i);
            headerBean.setPaiNum(headerBean.getPaiNum() + takingHeader.getDeliveringNum());
            headerBean.setLanNum(headerBean.getLanNum() + takingHeader.getTakingNum());
        }
        switch (MapHelper.getInstance().getMapBean().getOrderType()) {
            case ALL:
                sum = headerBean.getPaiNum() + headerBean.getLanNum();
                break;
            case LAN:
                sum = headerBean.getLanNum();
                break;
            case PAI:
                sum = headerBean.getPaiNum();
                break;
            default:
                break;
        }
        headerBean.setTitle("共" + sum + "单");
    }

    /**
     * A fresh COMMON header with no card. refreshData sees this type and rebuilds the summary.
     */
    private void resetHeaderBean() {
        headerBean = new HeaderBean();
        headerBean.setHeaderType(HeaderType.COMMON);
        headerBean.setCard(null);
    }

    /**
     * An AOI header for one group, with its name, a distance line in km from getDistanceStr, and
     * its lan and pai counts.
     */
    private void refreshHeaderBean(TakingHeader takingHeader) {
        headerBean = new HeaderBean();
        headerBean.setCard(takingHeader);
        headerBean.setAoiId(takingHeader.groupId());
        headerBean.setHeaderType(HeaderType.AOI);
        headerBean.setTitle(takingHeader.getAoiName());
        headerBean.setDes("距离" + MapHelper.getInstance().getDistanceStr(takingHeader.distance()) + "km");
        headerBean.setPaiNum(takingHeader.getDeliveringNum());
        headerBean.setLanNum(takingHeader.getTakingNum());
    }


    /**
     * In COMMON mode it shows the coloured summary for the order type; in AOI mode, the per-type
     * count boxes plus the arrow, guide and correction buttons. The correction check reads
     * groupType only after confirming AOI mode, so the null card of a COMMON header is never
     * dereferenced. ROAD mode changes no content.
     */
    private void refreshHeader() {
        OrderType orderType = MapHelper.getInstance().getMapBean().getOrderType();
        TakingHeader takingHeader = (TakingHeader) headerBean.getCard();

        changeHeaderViewHeight(headerBean);
        tvHeaderTitle.setText(MapHelper.dealGroupTitle(headerBean.getTitle(), 10));
        tvHeaderDes.setVisibility(headerBean.getHeaderType() == HeaderType.AOI && !TextUtils.isEmpty(headerBean.getDes()) ? View.VISIBLE : View.GONE);
        tvHeaderDes.setText(headerBean.getDes());
        commonContentLayout.setVisibility(headerBean.getHeaderType() == HeaderType.COMMON ? View.VISIBLE : View.GONE);
        lanPaiLayout.setVisibility(headerBean.getHeaderType() == HeaderType.AOI ? View.VISIBLE : View.GONE);
        ivArrow.setVisibility(headerBean.getHeaderType() != HeaderType.COMMON ? View.VISIBLE : View.GONE);
        tvHeaderGuide.setVisibility(headerBean.getHeaderType() != HeaderType.COMMON ? View.VISIBLE : View.GONE);
        tvHeaderCorrection.setVisibility(headerBean.getHeaderType() == HeaderType.AOI
            && takingHeader.groupType() != GroupType.TOP
            && takingHeader.groupType() != GroupType.ATTENTION
            ? View.VISIBLE : View.GONE);
        if (headerBean.getHeaderType() == HeaderType.COMMON) {
            Spanned spanned = null;
            if (orderType == OrderType.PAI) {
                spanned = Html.fromHtml(String.format(paiMsgHtml, headerBean.getPaiNum()));
            } else if (orderType == OrderType.LAN) {
                spanned = Html.fromHtml(String.format(lanMsgHtml, headerBean.getLanNum()));
            } else {
                spanned = Html.fromHtml(String.format(lanPaiMsgHtml, headerBean.getLanNum(), headerBean.getPaiNum()));
            }
            tvLanPaiMsg.setText(spanned);
        } else if (headerBean.getHeaderType() == HeaderType.AOI) {
            lanLayout.setVisibility(orderType == OrderType.PAI ? View.GONE : View.VISIBLE);
            paiLayout.setVisibility(orderType == OrderType.LAN ? View.GONE : View.VISIBLE);
            tvLanNum.setText(String.valueOf(headerBean.getLanNum()));
            tvPaiNum.setText(String.valueOf(headerBean.getPaiNum()));
        } else if (headerBean.getHeaderType() == HeaderType.ROAD) {

        }
    }


    /**
     * AOI headers are 58dp tall and others 48dp. The list gets a negative top margin, -5dp or
     * -15dp, so it is pulled up under the bottom of the header.
     */
    private void changeHeaderViewHeight(HeaderBean headerBean) {
        if (dragerHeader == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dragerHeader.getLayoutParams();
        layoutParams.height = (int) MeasureUtils.dp2px(getContext(), (headerBean.getHeaderType() == HeaderType.AOI) ? 58 : 48);
        dragerHeader.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams recyclerParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        recyclerParams.topMargin = (int) MeasureUtils.dp2px(getContext(), (headerBean.getHeaderType() == HeaderType.AOI) ? -5 : -15);
        recyclerView.requestLayout();
    }

    /**
     * Registering as the LocationSource and enabling my-location makes AMap call activate, which
     * starts the location client. Zoom buttons are hidden; the zoom methods below change zoom
     * instead.
     */
    private void setUpMap() {
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        AMapUtil.setOrderMapStyle(getContext(), aMap);
        aMap.setTrafficEnabled(false);
        aMap.showIndoorMap(true);
        aMap.setLocationSource(this);

        aMap.setMyLocationEnabled(true);
        aMap.setOnMapTouchListener(this);
        aMap.setOnCameraChangeListener(this);
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
    }

    /**
     * Uses the application context. The instance is destroyed in onDestroy.
     */
    private void initNav() {
        mAMapNavi = AMapNavi.getInstance(getContext().getApplicationContext());
    }


    /**
     * Both children fill the whole view and ignore the given bounds, since child coordinates are
     * relative to this view.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mapView.layout(0 + 0, 0 + 0, getWidth() + 0, getHeight() + 0);
        overlayLayout.layout(0 + 0, 0 + 0, getWidth() + 0, getHeight() + 0);
    }


    /**
     * The view's size follows the map's measured size, resolved against the parent's specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(mapView, widthMeasureSpec, heightMeasureSpec);
        measureChild(overlayLayout, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(mapView.getMeasuredWidth(), widthMeasureSpec),
            resolveSize(mapView.getMeasuredHeight(), heightMeasureSpec));
    }

    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    public void onResume() {
        // The data is refetched on every resume, location updates restart if a client exists, and
        // offline diffs are listened to again.
        mapView.onResume();
        refrehOrignshData(MapHelper.getInstance().getMapBean().getOrderType());
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
        addListener();
    }

    /**
     * 方法必须重写
     */
    public void onPause() {
        // Location stops and diffs are ignored until the next onResume.
        mapView.onPause();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
        removeListener();
    }

    /**
     * 方法必须重写
     */
    public void onDestroy() {
        // A pending delayed save is dropped. The order type is reset to ALL in the singleton, so
        // the next map screen starts on ALL.
        mapView.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        if (mAMapNavi != null) {
            mAMapNavi.destroy();
        }
        removeCallbacks(saveTask);
        MapHelper.getInstance().getMapBean().setOrderType(OrderType.ALL);
    }

    /**
     * The client is created only once; deactivate nulls it so a later activate builds a new one.
     * Fixes use high accuracy every 10,000 ms (10 s). If creation throws, the error is printed and
     * mlocationClient may stay null, and the lifecycle methods check for that.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(getContext());
                mLocationOption = new AMapLocationClientOption();
                //设置定位监听
                mlocationClient.setLocationListener(this);
                //设置为高精度定位模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位参数
                mLocationOption.setInterval(10000);
                mlocationClient.setLocationOption(mLocationOption);
                mlocationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The client is destroyed and dropped, so the next activate recreates it.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Fixes are handled only while the map source is active and the error code is 0. The first
     * good fix creates the rider marker, refetches cards (drawing needs a location), and moves the
     * camera unless road calc is on. Later fixes either follow with the camera or only move the
     * marker, depending on useMoveToLocationWithMapMode.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null &&
                aMapLocation.getErrorCode() == 0) {
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                MapHelper.getInstance().getMapBean().setLat(aMapLocation.getLatitude());
                MapHelper.getInstance().getMapBean().setLng(aMapLocation.getLongitude());
                MapHelper.getInstance().setLatLng(latLng);
                if (locationMarker == null) {
                    locationMarker = aMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
                        .anchor(0.5f, 0.5f)
                    );
                    refrehOrignshData(MapHelper.getInstance().getMapBean().getOrderType());
                    if (!MapHelper.getInstance().getMapBean().isShowRoadCal()) {
                        moveTo(latLng, MapHelper.getInstance().getMapBean().getZoomLevel());
                    }
                } else {
                    if (useMoveToLocationWithMapMode) {
                        startMoveLocationAndMap(latLng);
                    } else {
                        startChangeLocation(latLng);
                    }
                }
            } else {
                Log.e("AmapErr", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        //拖动地图时回调
    }

    /**
     * The stored zoom is updated on every camera stop. Marker style is refreshed only when zoom
     * crosses 15. For example, 14.5 to 15.2 switches and 15 to 16 switches, but 16 to exactly 15
     * does not, because 0 is neither below nor above 15.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        float zoomLevel = cameraPosition.zoom;
        float orginzoomLevel = MapHelper.getInstance().getCurZoomLevel();
        Log.e(TAG, "onCameraChangeFinish: " + zoomLevel + ", orginzoomLevel: " + orginzoomLevel);
        MapHelper.getInstance().setCurZoomLevel(zoomLevel);


        // 缩放级别跨过15时切换标注样式
        if ((zoomLevel - 15.0F < 0 && orginzoomLevel - 15.0F >= 0) ||
            (zoomLevel - 15.0F > 0 && orginzoomLevel - 15.0F <= 0)) {
            updateMarkerStyle();
        }

    }

    private void updateMarkerStyle() {
        if (orderAnnotation != null) {
            orderAnnotation.updateMarkerStyle();
        }
    }


    /**
     * Moves only the marker and leaves the camera alone; skipped when the point has not changed.
     */
    private void startChangeLocation(LatLng latlng) {
        if (locationMarker != null) {
            LatLng curlatlng = locationMarker.getPosition();
            if (curlatlng == null || !curlatlng.equals(latlng)) {
                locationMarker.setPosition(latlng);
            }
        }
    }


    /**
     * The marker is pinned to its current screen pixel so it stays still on screen while the
     * camera pans. The callback then puts it back on a geographic position at the target, whether
     * the animation finishes or is cancelled.
     */
    private void startMoveLocationAndMap(LatLng latlng) {
        if (projection == null) {
            projection = aMap.getProjection();
        }
        if (locationMarker != null && projection != null) {
            LatLng markerLocation = locationMarker.getPosition();
            android.graphics.Point startPoint = aMap.getProjection().toScreenLocation(markerLocation);
            locationMarker.setPositionByPixels(startPoint.x, startPoint.y);
        }
        myCancelCallback.setTargetLatlng(latlng);
        aMap.animateCamera(CameraUpdateFactory.newLatLng(latlng), myCancelCallback);
    }

    class MyCancelCallback implements AMap.CancelableCallback {

        LatLng targetLatlng;

        public void setTargetLatlng(LatLng targetLatlng) {
            this.targetLatlng = targetLatlng;
        }

        @Override
        public void onFinish() {
            if (locationMarker != null && targetLatlng != null) {
                locationMarker.setPosition(targetLatlng);
            }
        }

        @Override
        public void onCancel() {
            if (locationMarker != null && targetLatlng != null) {
                locationMarker.setPosition(targetLatlng);
            }
        }
    }


    /**
     * Moves the camera at once, with no animation, unlike the moveTo methods.
     */
    private void moveCamera(LatLng latlng, int zoom) {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoom));
    }


    @Override
    public void onClick(View v) {
        // Any click other than the time-range button closes the dropdown first. In edit mode only
        // the done and cancel buttons get past the next check.
        int id = v.getId();

        if (id != R.id.tv_time_range) {
            showTimeRangeView(false);
        }

        if (MapHelper.getInstance().isRecyclerViewMoveAble() && (id != R.id.tv_edit_complete && id != R.id.tv_edit_cancel)) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_to_center://定位图标
                moveToCenter();
                break;
            case R.id.order_refresh_layout://刷新图标
                refrehOrignshData(MapHelper.getInstance().getMapBean().getOrderType());
                HunterTrack.getInstance().hit("ORDERMAP_CLICK_REFRESH", null, null);
                break;
            case R.id.order_aoi_layout://aoi框
                dealAoi();
                break;
            case R.id.order_road_cal_layout://路线规划
                dealRoadCal();
                break;
            case R.id.tv_order_type_all://全部标签
                selectOrderType(OrderType.ALL);

                break;
            case R.id.tv_order_type_lan://揽单标签
                selectOrderType(OrderType.LAN);

                break;
            case R.id.tv_order_type_pai://派单标签
                selectOrderType(OrderType.PAI);
                break;
            case R.id.tv_time_range://展开时间选择
                if (ivTrangle.getVisibility() == View.VISIBLE) {
                    showTimeRangeView(false);
                } else {
                    showTimeRangeView(true);
                }
                break;
            // Remembers the group so drawAoi can move back to it, switches the header to COMMON so
            // refreshData rebuilds the summary, refetches, and scrolls to the last opened group if
            // that index is still inside the list.
            case R.id.iv_arrow://还原列表
                preBackAoiId = headerBean.getAoiId();
                resetHeaderBean();
                refrehOrignshData(MapHelper.getInstance().getMapBean().getOrderType());
                if (cardList.size() > 0 && MapHelper.getInstance().getClickGroupPosition() < cardList.size()) {
                    layoutManager.scrollToPositionWithOffset(MapHelper.getInstance().getClickGroupPosition(), 0);
                } else {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
                break;
            case R.id.tv_road_sort:
                userSort();
                break;
            case R.id.tv_re_independent:
                resetSort();
                break;
            case R.id.tv_edit_complete:
                ensureSort();
                break;
            case R.id.tv_edit_cancel:
                cancelSort();
                break;
            case R.id.tv_header_guide:
                gotoNavi((TakingHeader) headerBean.getCard());
                break;
            case R.id.tv_header_correction:
                toCorrection((TakingHeader) headerBean.getCard());
                break;
            default:
        }
    }


    /**
     * Opens the point picker at the card's current point, with its group id. The result returns
     * through onActivityResult with REQUEST_CODE, so the host activity must forward it.
     */
    private void toCorrection(TakingHeader takingHeader) {
        Intent intent = new Intent(getContext(), SelectMapPointActivity.class);
        Bundle bundle = new Bundle();
        LatLng latLng = MapHelper.getInstance().getCardLatLng(takingHeader);
        bundle.putDouble("lat", latLng.latitude);
        bundle.putDouble("lng", latLng.longitude);
        Log.e(TAG, "toCorrection: " + takingHeader + takingHeader.getLocation()[0] + "," + takingHeader.getLocation()[1]);
        bundle.putString("groupId", takingHeader.groupId());
        intent.putExtras(bundle);
        mActivity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Matched in onActivityResult to recognise results from toCorrection.
     */
    public static final int REQUEST_CODE = 1001;

    /**
     * Asks for confirmation first; cancelling only closes the dialog.
     */
    private void resetSort() {
        new AlertDialog.Builder(getContext(), 0)
            .setTitle("点击后分组顺序将按照距离进行重新排序，是否确认？")
            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    _resetSort();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).show();
    }

    /**
     * Saving a null order clears the user order, so sortCardList falls back to greedy ordering on
     * the refetch.
     */
    private void _resetSort() {
        saveSort(null);
        refrehOrignshData(MapHelper.getInstance().getMapBean().getOrderType());
    }

    /**
     * Reordering is allowed only on the ALL tab; on other tabs a toast is shown and nothing
     * changes.
     */
    private void userSort() {
        if (MapHelper.getInstance().getMapBean().getOrderType() != OrderType.ALL) {
            HxUiComponentSdk.getInstance().toast("只有在全部标签下可以进行排序调整");
            return;
        }
        setGroupMoveAble(true);
    }

    /**
     * Edit mode is left before saving, so the refetch inside saveSort is not blocked. The
     * adapter's current rows, as dragged, are what get saved.
     */
    private void ensureSort() {
        HxUiComponentSdk.getInstance().toast("调整完成");
        setGroupMoveAble(false);
        saveSort(mAdapter.getAll());
    }

    /**
     * Stores the order through MapHelper and refetches. In the shown code a non-empty saved list
     * makes sortCardList use sortByUser.
     */
    private void saveSort(List<ICard> cards) {
        MapHelper.getInstance().saveSort(cards);
        refrehOrignshData(MapHelper.getInstance().getMapBean().getOrderType());
    }

    /**
     * Drops the dragged order by rebuilding the list from a fresh fetch.
     */
    private void cancelSort() {
        setGroupMoveAble(false);
        refrehOrignshData(MapHelper.getInstance().getMapBean().getOrderType());
    }

    /**
     * Flips the AOI toggle, updates the icon, then draws the cached outlines or removes them, and
     * reports open as 1 or 0.
     */
    private void dealAoi() {
        MapHelper.getInstance().getMapBean().setShowAoi(!MapHelper.getInstance().getMapBean().isShowAoi());
        ivOrderAoi.setImageResource(MapHelper.getInstance().getMapBean().isShowAoi() ? R.drawable.icon_ordermap_aoi_selected : R.drawable.icon_ordermap_aoi_unselected);
        Map<String, Object> map = new HashMap<>();
        if (MapHelper.getInstance().getMapBean().isShowAoi()) {
            drawAoi(aoiBeanList);
            map.put("open", 1);
        } else {
            clearAoi();
            map.put("open", 0);
        }
        HunterTrack.getInstance().hit("ORDERMAP_CLICK_AOI", null, map);
    }

    /**
     * Flips road calc, leaves edit mode, then applies the new state.
     */
    private void dealRoadCal() {
        MapHelper.getInstance().getMapBean().setShowRoadCal(!MapHelper.getInstance().getMapBean().isShowRoadCal());
        resetCalStatus();
        realRoadCal();
    }

    private void resetCalStatus() {
        setGroupMoveAble(false);
    }


    /**
     * When turned on, zoom-to-span is enabled so the camera fits the route. drawOverLay then draws
     * markers and the route, but only once a location exists. When turned off, the route is
     * removed.
     */
    private void realRoadCal() {
        boolean isOpened = MapHelper.getInstance().getMapBean().isShowRoadCal();
        ivOrderRoadCal.setImageResource(isOpened ? R.drawable.icon_ordermap_cal_selected : R.drawable.icon_ordermap_cal_unselected);
        if (isOpened) {
            setRoadCalculateZoomToSpan(true);
        }
        drawOverLay();
        if (!isOpened) {
            clearindependentRoute();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("open", isOpened ? 1 : 0);
        HunterTrack.getInstance().hit("ORDERMAP_CLICK_ROAD_CAL", null, map);
    }

    /**
     * Created on demand in case the route helper is missing.
     */
    private void setRoadCalculateZoomToSpan(boolean isZoomToSpan) {
        if (independentRoute == null) {
            independentRoute = new IndependentRoute(aMap, mAMapNavi);
        }
        independentRoute.setZoomToSpan(isZoomToSpan);
    }

    /**
     * The start is the rider's location. The end is the site if known, otherwise the last
     * positioned annotation, which then also stays in the midpoint list. With no site and markers
     * A, B and C, the midpoints are [A, B, C] and the end is C. If no annotation has a point,
     * nothing is calculated.
     */
    private void doRoadCalculate(List<AnnotationItem> annotationList) {
        List<LatLng> list = new ArrayList<>();

        NaviPoi startPoi = new NaviPoi("起点", MapHelper.getInstance().getLatLng(), "");
        list.add(MapHelper.getInstance().getLatLng());
        NaviPoi endPoi = null;
        if (MapHelper.getInstance().getSiteLatLng() != null) {
            endPoi = new NaviPoi("站点", MapHelper.getInstance().getSiteLatLng(), "");
            list.add(MapHelper.getInstance().getSiteLatLng());
        }
        List<NaviPoi> midPoiList = new ArrayList<>();
        NaviPoi tempPoi = null;

        for (AnnotationItem item : annotationList) {

            if (item.getLatLng() != null) {
                tempPoi = new NaviPoi("", item.getLatLng(), "");
                midPoiList.add(tempPoi);
                list.add(item.getLatLng());
            }
        }
        if (midPoiList.isEmpty()) {
            return;
        }
        endPoi = (endPoi == null) ? midPoiList.get(midPoiList.size() - 1) : endPoi;
        independentRouteCalculate(startPoi, endPoi, midPoiList);
        // The camera fits the start, the site if any and every positioned marker.
        if (independentRoute.isZoomToSpan()) {
            MapHelper.zoomToSpan(aMap, list);
        }
    }

    /**
     * Choosing the current type does nothing. The sort buttons exist only on ALL. PAI hides the
     * time-range button and closes its dropdown. The refetch uses the new type's scene.
     */
    private void selectOrderType(OrderType orderType) {
        if (orderType == MapHelper.getInstance().getMapBean().getOrderType()) {
            return;
        }
        MapHelper.getInstance().getMapBean().setOrderType(orderType);
        tvReIndependent.setVisibility(orderType == OrderType.ALL ? View.VISIBLE : View.GONE);
        tvRoadSort.setVisibility(orderType == OrderType.ALL ? View.VISIBLE : View.GONE);
        String type = "";
        switch (orderType) {
            case ALL:
                tvOrderTypeAll.setTextColor(Color.parseColor("#ff000000"));
                tvOrderTypeAll.setBackgroundResource(R.drawable.grey_corner_36_bg);
                tvOrderTypeLan.setTextColor(Color.parseColor("#999999"));
                tvOrderTypeLan.setBackground(null);
                tvOrderTypePai.setTextColor(Color.parseColor("#999999"));
                tvOrderTypePai.setBackground(null);
                tvTimeRange.setVisibility(View.VISIBLE);
                type = "all";
                break;
            case LAN:
                tvOrderTypeAll.setTextColor(Color.parseColor("#999999"));
                tvOrderTypeAll.setBackground(null);
                tvOrderTypeLan.setTextColor(Color.parseColor("#ff000000"));
                tvOrderTypeLan.setBackgroundResource(R.drawable.grey_corner_36_bg);
                tvOrderTypePai.setTextColor(Color.parseColor("#999999"));
                tvOrderTypePai.setBackground(null);
                tvTimeRange.setVisibility(View.VISIBLE);
                type = "lan";
                break;

            case PAI:
                tvOrderTypeAll.setTextColor(Color.parseColor("#999999"));
                tvOrderTypeAll.setBackground(null);
                tvOrderTypeLan.setTextColor(Color.parseColor("#999999"));
                tvOrderTypeLan.setBackground(null);
                tvOrderTypePai.setTextColor(Color.parseColor("#ff000000"));
                tvOrderTypePai.setBackgroundResource(R.drawable.grey_corner_36_bg);
                tvTimeRange.setVisibility(View.GONE);
                showTimeRangeView(false);
                type = "pai";
                break;
            default:
                break;
        }

        refrehOrignshData(orderType);

        //列表刷新 地图刷新  头部刷新
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        HunterTrack.getInstance().hit("ORDERMAP_CLICK_CHANGE_TYPE", null, map);
    }

    /**
     * The triangle's visibility doubles as the open flag that onClick reads to toggle the
     * dropdown.
     */
    private void showTimeRangeView(boolean show) {
        if (show) {
            ivTrangle.setVisibility(View.VISIBLE);
            recyclerTime.setVisibility(View.VISIBLE);
        } else {
            ivTrangle.setVisibility(View.GONE);
            recyclerTime.setVisibility(View.GONE);
        }
    }


    /**
     * Reopens the group shown in the header using the new data, keeping the zoom. If the group has
     * left the data, a placeholder with the header's id and title is opened so the header stays;
     * its empty list shows no rows and draws no detail markers.
     */
    private void dealAoiSubData() {
        if (headerBean.getHeaderType() != HeaderType.AOI) {
            return;
        }
        ICard card = cardMap.get(headerBean.getAoiId());
        if (card != null) {
            toogleGroup((IGroup) card, true);
        } else {
            TakingHeader takingHeader = new TakingHeader();
            takingHeader.setAoiId(headerBean.getAoiId());
            takingHeader.setAoiName(headerBean.getTitle());
            LatLng latLng = headerBean.getLatLng();
            if (latLng != null) {
                takingHeader.setLocation(latLng.latitude, latLng.longitude);
            }
            List<ICard> cards = new ArrayList<>();
            takingHeader.setSubItems(cards);
            toogleGroup(takingHeader, true);

        }
    }

    /**
     * Any touch turns off camera follow for the rest of this view's life. The x of each release is
     * kept for marker hit tests. Touching the map also closes the dropdown.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        useMoveToLocationWithMapMode = false;
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            clickX = (motionEvent.getX());
        }
        showTimeRangeView(false);
    }


    /**
     * Level 1 marks a detail marker set by dealSubAnnotation. With no measured width, any tap
     * opens navigation. Otherwise the tap must fall in the last guideViewWidth pixels of the
     * centred marker. For example, with width 300 and a guide width of 78, x must be between
     * point.x + 72 and point.x + 150. Level 0 markers open their group.
     */
    @Override
    public void onMultiOverlayClick(int index, AnnotationItem item, Marker marker) {
        if (item.getLevel() == 1) {
            if (item.getMarkerWidth() <= 0) {
               gotoNavi("终点",item.getLatLng().latitude,item.getLatLng().longitude);
            } else {
                Point point = aMap.getProjection().toScreenLocation(marker.getPosition());
                if (clickX >= point.x + (item.getMarkerWidth() / 2 - guideViewWidth) && clickX <= point.x + item.getMarkerWidth() / 2) {
                    gotoNavi("终点",item.getLatLng().latitude,item.getLatLng().longitude);
                }
            }
        } else {
            if (item.getCard() != null) {
                toogleGroup((IGroup) item.getCard(), false);
                int position = cardList.indexOf(item.getCard());
                // A card missing from cardList gives -1, stored as position 0.
                MapHelper.getInstance().setClickGroupPosition(Math.max(position, 0));
            }
        }
    }


    /**
     * Runs after 500 ms. If the group is not in the current data, a tap on the ALL tab is
     * simulated, which refetches at once, and the search is repeated. If the view is already on
     * ALL, or in edit mode, that tap changes nothing. If the second search fails, outHeaderId
     * stays set.
     */
    public void showMapByHeaderId(String groupId) {
        recyclerView.postDelayed(() -> {
            if (TextUtils.isEmpty(groupId)) {
                return;
            }
            outHeaderId = groupId;
            if (!findTagHeader()) {
                onClick(tvOrderTypeAll);
                findTagHeader();
            }
        }, 500);
    }

    /**
     * Logs every key in cardMap, then opens the group and records its position. Any exception is
     * printed and the method returns false.
     */
    private boolean findTagHeader() {
        if (!TextUtils.isEmpty(outHeaderId)) {
            try {
                TakingHeader takingHeader = (TakingHeader) cardMap.get(outHeaderId);
                Log.e(TAG, "showMapByHeaderId2: " + outHeaderId);
                for (Map.Entry<String, ICard> entry : cardMap.entrySet()) {
                    String key = entry.getKey();
                    ICard card = entry.getValue();
                    Log.e(TAG, "showMapByHeaderId3: " + key + "," + card.groupName());
                }

                if (takingHeader != null) {
                    toogleGroup(takingHeader, false);
                    MapHelper.getInstance().setClickGroupPosition(MapHelper.getPosition(takingHeader, cardList));
                    outHeaderId = null;
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * For group rows, the guide and correction views are told apart by the id of the view passed
     * in; a click elsewhere opens the group unless editing. Every click also closes the time
     * dropdown.
     */
    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View holder, ICard data, int pos) {
        if (data instanceof IGroup) {
            if (holder.getId() == R.id.tv_header_guide) {
                gotoNavi((TakingHeader) data);
            } else if (holder.getId() == R.id.tv_header_correction) {
                toCorrection((TakingHeader) data);
            } else {
                if (MapHelper.getInstance().isRecyclerViewMoveAble()) {
                    HxUiComponentSdk.getInstance().toast("请完成调整好再点击进入分组");
                    return;
                }
                toogleGroup((IGroup) data, false);
                MapHelper.getInstance().setClickGroupPosition(pos);
            }
        }
        showTimeRangeView(false);

    }

    @Override
    public void onItemLongClick(BaseRecyclerAdapter adapter, View holder, ICard data, int pos) {
    }

    /**
     * Prefers the corrected point and falls back to the card's location. Both must be two-element
     * arrays, or a toast is shown instead.
     */
    private void gotoNavi(TakingHeader takingHeader) {
        if (takingHeader.getCurrentLocation() != null && takingHeader.getCurrentLocation().length == 2) {
            gotoNavi("目的地址", takingHeader.getCurrentLocation()[0], takingHeader.getCurrentLocation()[1]);
        } else if (takingHeader.getLocation() != null && takingHeader.getLocation().length == 2) {
            gotoNavi("目的地址", takingHeader.getLocation()[0], takingHeader.getLocation()[1]);
        } else {
            HxUiComponentSdk.getInstance().toast("未查询到目标坐标，导航失败");
        }
    }


    private void gotoNavi(String title, double lat, double lng) {
        NaviSelectDialog dialog = new NaviSelectDialog(getContext());
        dialog.setData(title, lat, lng);
        dialog.show();
    }

    /**
     * Shows the group's orders under an AOI header, scrolls to the top, swaps the polygons for
     * this group's, draws its detail markers and anchors the panel. keepZoomLevel is true on the
     * refresh path, so data updates do not refit the camera.
     */
    private void toogleGroup(IGroup item, boolean keepZoomLevel) {
        TakingHeader takingHeader = (TakingHeader) item;
        refreshHeaderBean(takingHeader);
        refreshHeader();
        List<ICard> list = item.subItems();
        mAdapter.refresh(list);
        mAdapter.notifyDataSetChanged();
        if (list.size() > 0) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
        List<AoiBean> aoiBeanList = getAoiBean(takingHeader);
        dealSubAnnotation(takingHeader, aoiBeanList, keepZoomLevel);
        mSliderLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
    }


    /**
     * Clears and reuses the shared aoiBeanList, so while a group is open it holds only that
     * group's outlines. An empty group yields an empty list. The group's own AOI is used if
     * cached; custom groups otherwise use their sub AOIs found through annotationItemMap. Outlines
     * are drawn only when the AOI toggle is on.
     */
    private List<AoiBean> getAoiBean(TakingHeader takingHeader) {
        aoiBeanList.clear();
        AoiBean aoiBean = AoiHelper.getInstance().getAoiBean(takingHeader.groupId());
        if (!takingHeader.subItems().isEmpty()) {
            if (aoiBean != null) {
                aoiBeanList.add(aoiBean);
            } else {
                if (takingHeader.groupType() == GroupType.CUSTOM_AOI || takingHeader.groupType() == GroupType.CUSTOM_KEYWORD) {
                    AnnotationItem item = annotationItemMap.get(takingHeader.groupId());
                    if (item != null) {
                        List<AnnotationItem> subItems = item.getSubItems();
                        if (subItems != null && !subItems.isEmpty()) {
                            for (AnnotationItem subItem : subItems) {
                                AoiBean bean = AoiHelper.getInstance().getAoiBean(subItem.getAoiId());
                                if (bean != null) {
                                    aoiBeanList.add(bean);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (MapHelper.getInstance().getMapBean().isShowAoi()) {
            drawAoi(aoiBeanList);
        }
        return aoiBeanList;
    }

    /**
     * Empty or UNRECOGNIZED groups draw nothing and keep the camera. For custom groups, each order
     * adds to the existing counts of its sub AOI's item, which is found through a local map that
     * shadows the field. Lan orders (scence 1) add getCount(), pai orders add 1, and orders with
     * no matching sub item are skipped.
     */
    private void dealSubAnnotation(TakingHeader takingHeader, List<AoiBean> aoiBeanList, boolean keepZoomLevel) {
        List<AnnotationItem> drawItem = new ArrayList<>();
        if (takingHeader.subItems() == null || takingHeader.subItems().isEmpty()) {
            return;
        }
        if (takingHeader.groupType() == GroupType.UNRECOGNIZED) {
            return;
        }
        AnnotationItem item;
        if (takingHeader.groupType() == GroupType.CUSTOM_AOI || takingHeader.groupType() == GroupType.CUSTOM_KEYWORD) {
            long serverTime = CounterDownUtil.getInstance().getServerTime();

            item = annotationItemMap.get(takingHeader.groupId());
            if (item != null && item.getSubItems() != null) {
                List<AnnotationItem> subItemlist = item.getSubItems();
                if (subItemlist != null && !subItemlist.isEmpty()) {
                    Map<String, AnnotationItem> annotationItemMap = new HashMap<>();
                    for (AnnotationItem subItem : item.getSubItems()) {
                        annotationItemMap.put(subItem.getAoiId(), subItem);
                    }

                    List<ICard> subItems = takingHeader.subItems();
                    for (ICard card : subItems) {
                        if (card instanceof IOrder) {
                            IOrder order = (IOrder) card;
                            // 揽单按count计单量，派单固定为一单
                            int count = order.scence() == 1 ? card.getCount() : 1;
                            AnnotationItem subItem = annotationItemMap.get(order.getAoiId());
                            if (subItem == null) {
                                continue;
                            }
                            if (order.isUrgent()) {
                                if (order.scence() == 2) {
                                    subItem.setCuiPaiNum(subItem.getCuiPaiNum() + count);
                                } else if (order.scence() == 1) {
                                    subItem.setCuiLanNum(subItem.getCuiLanNum() + count);
                                }
                            }
                            // Only unfinished lan orders are timed. With serverTime 10:00, an end
                            // of 9:59 counts as overdue, and an end of 10:20 counts as within half
                            // an hour, since 10:20 minus 30 minutes is 9:50.
                            if (card.doneTime() <= 0 && order.scence() == 1) {
                                if (card.getTimeEnd() <= serverTime) {
                                    subItem.setOutTimeNum(subItem.getOutTimeNum() + count);
                                } else if ((card.getTimeEnd() - 30 * 60 * 1000) <= serverTime) {
                                    subItem.setHalfHourNum(subItem.getHalfHourNum() + count);
                                }
                            }
                            AoiBean bean = AoiHelper.getInstance().getAoiBean(subItem.getAoiId());
                            if (bean != null && bean.getCenterPoint() != null) {
                                subItem.setLatLng(bean.getCenterPoint().toLatLng());
                            }
                        }
                    }
                    drawItem.addAll(subItemlist);
                }
            }
        } else {
            item = annotationItemMap.get(takingHeader.groupId());
            if (item != null) {
                // Level 1 makes onMultiOverlayClick treat the marker as a navigation target.
                // refreshAnnotation's fresh items start again at level 0.
                item.setLevel(1);
                drawItem.add(item);
            } else {
                item = new AnnotationItem();
                item.setAoiId(takingHeader.groupId());
                item.setAoiName(takingHeader.getAoiName());
                item.setGroupId(takingHeader.groupId());
                modifyAnnotation(takingHeader, item);
                drawItem.add(item);
            }
        }
        drawInfoWindow(drawItem);
        if (keepZoomLevel) {
            return;
        }
        // Fits the camera around the drawn markers and the group's outlines.
        MapHelper.zoomToSpan(aMap, drawItem, aoiBeanList, true);
    }

    /**
     * Sets a point only when the first order's location is in millionths of a degree (above 360).
     * Degree-valued locations leave the item's LatLng unset.
     */
    private void modifyAnnotation(TakingHeader takingHeader, AnnotationItem item) {
        List<ICard> subItems = takingHeader.subItems();
        if (subItems != null && !subItems.isEmpty()) {
            double[] location = subItems.get(0).getLocation();
            if (location != null && location.length == 2) {
                if (location[0] > 360) { //-->改回经纬度
                    item.setLatLng(new LatLng(location[0] / 1e6, location[1] / 1e6));
                }
            }
        }
    }


    /**
     * 移动到当前定位点
     */
    public void moveToCenter() {
        // Uses the last fix stored in the map bean and the bean's zoom level.
        moveTo(new LatLng(MapHelper.getInstance().getMapBean().getLat(), MapHelper.getInstance().getMapBean().getLng()), MapHelper.getInstance().getMapBean().getZoomLevel());
    }

    /**
     * After starting the animation, moveUp moves the map's centre point on screen.
     */
    public void moveTo(LatLng latlng) {
        try {
            aMap.animateCamera(CameraUpdateFactory.newLatLng(latlng));
            moveUp();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void moveTo(LatLng latlng, int zoomLevel) {
        try {
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(latlng, zoomLevel, 0, 0)));
            moveUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the screen point at which the map is centred to 30% of the map's height. For example, a
     * 2000px map centres at y = 600, keeping targets above the sliding panel.
     */
    private void moveUp() {
        //设置地图上的点在地图的显示位置
        int height = mapView.getHeight();
        int y = (int) (height * 0.3);
        aMap.setPointToCenter(mapView.getWidth() / 2, y);
    }

    public void zoomIn() {
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomIn();
        aMap.animateCamera(cameraUpdate);
    }

    public void zoomOut() {
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomOut();
        aMap.animateCamera(cameraUpdate);
    }

    /**
     * Clamped to 3–19: 22 becomes 19 and 1 becomes 3.
     */
    public void zoomTo(int zoomLevel) {
        zoomLevel = zoomLevel > 19 ? 19 : zoomLevel;
        zoomLevel = (zoomLevel < 3) ? 3 : zoomLevel;
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
        aMap.animateCamera(cameraUpdate);
    }

    /**
     * 根据起点，终点，中间点重新计算路线
     *
     * @param start  起点
     * @param end    终点
     * @param points 中间点
     */
    public void independentRouteCalculate(NaviPoi start, NaviPoi end, List<NaviPoi> points) {
        // The previous route is removed before a new one is calculated, so only one route is
        // shown.
        if (independentRoute == null) {
            independentRoute = new IndependentRoute(aMap, mAMapNavi);
        }
        independentRoute.remove();
        independentRoute.calculate(start, end, points);
    }

    public void clearindependentRoute() {
        if (independentRoute == null) {
            return;
        }
        // After removing the route, a road-calc tracking span still open (flag not -1) is ended,
        // and the flag is reset so it ends only once.
        independentRoute.remove();

        if (-1 != MapHelper.getInstance().getMapBean().getRoadCalSuccess()) {
            HunterTrack.getInstance().hitEnd("ORDERMAP_ROAD_CAL", null);
            MapHelper.getInstance().getMapBean().setRoadCalSuccess(-1);
        }
    }

    /**
     * 显示气泡
     *
     * @param annotationList
     */
    public void drawInfoWindow(List<AnnotationItem> annotationList) {
        // Replaces every marker: the new data is set, the old markers are removed, then all are
        // added again.
        orderAnnotation.setDataList(annotationList);
        orderAnnotation.removeFromMap();
        orderAnnotation.addToMap();
    }


    /**
     * 绘制路径
     *
     * @param list
     */
    public void drawRoadPath(List<LatLng> list) {
        // Expects a non-empty list. It draws a 20px black line through the points and puts an end
        // marker with its info window at the last point.
        aMap.addPolyline(new PolylineOptions()
            .addAll(list)
            .width(20)
            .color(Color.argb(255, 0, 0, 0)));
        aMap.addMarker(new MarkerOptions()
            .position(list.get(list.size() - 1))
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_end_point))).showInfoWindow();
    }


    /**
     * Replaces every outline with the given list. When the user has just come back from a group,
     * it also moves the camera back to that group once.
     */
    public void drawAoi(List<AoiBean> aoiBeans) {
        if (aoiPolygon == null) {
            aoiPolygon = new AoiPolygon(aMap);
        }
        aoiPolygon.removeFromMap();
        aoiPolygon.setDataList(aoiBeans);
        aoiPolygon.addToMap();
        if (!TextUtils.isEmpty(preBackAoiId)) {
            findAndMoveToTag();
        }
    }

    /**
     * Fits both the group's marker and its outline when both are known, or moves to the marker at
     * the stored zoom. preBackAoiId is cleared in every case, so only the first draw after
     * returning moves the camera.
     */
    private void findAndMoveToTag() {
        AnnotationItem annotationItem = annotationItemMap.get(preBackAoiId);
        AoiBean aoiBean = AoiHelper.getInstance().getAoiBean(preBackAoiId);
        if (aoiBean != null && annotationItem != null) {
            MapHelper.zoomToSpan(aMap, annotationItem, aoiBean, true);
        } else if (annotationItem != null) {
            moveTo(annotationItem.getLatLng(), MapHelper.getInstance().getMapBean().getZoomLevel());
        }
        preBackAoiId = null;
    }

    public void clearAoi() {
        if (aoiPolygon == null) {
            return;
        }
        aoiPolygon.removeFromMap();
    }

    /**
     * Tapping "all" when it is unselected clears every range and selects "all", then closes the
     * dropdown. Tapping a range deselects "all" and toggles that range, keeping the dropdown open
     * for multiple picks; checkTimeRangeSelect selects "all" again if no range is left. Either
     * way, the data is refetched and the button title updated.
     */
    @Override
    public void onTimeRangeItemClick(int pos, TimeRangeBean timeRangeBean) {

        if (pos == 0) {//全部
            if (!timeRangeBean.isSelect()) {
                for (TimeRangeBean bean : timeRangeBeanList) {
                    bean.setSelect(false);
                }
                timeRangeBean.setSelect(!timeRangeBean.isSelect());
            }
            showTimeRangeView(false);
        } else {
            timeRangeBeanList.get(0).setSelect(false);
            timeRangeBean.setSelect(!timeRangeBean.isSelect());
            checkTimeRangeSelect();
        }

        timeRangeAdapter.notifyDataSetChanged();
        refrehOrignshData(MapHelper.getInstance().getMapBean().getOrderType());
        refreshTimeRangeBtn();
    }

    /**
     * Keeps exactly one meaning for index 0: selected only when no range from index 1 up is
     * selected.
     */
    private void checkTimeRangeSelect() {
        int num = 0;
        for (int i = 1; i < timeRangeBeanList.size(); i++) {
            if (timeRangeBeanList.get(i).isSelect()) {
                num += 1;
            }
        }
        if (num > 0) {
            timeRangeBeanList.get(0).setSelect(false);
        } else {
            timeRangeBeanList.get(0).setSelect(true);
        }
    }

    /**
     * One range shows its classify value; n ranges show "已选时段" followed by n (for example 2); none
     * shows the default "揽收时段" label.
     */
    private void refreshTimeRangeBtn() {
        if (timeRangeBeanList == null || timeRangeBeanList.isEmpty()) {
            return;
        }
        int num = 0;
        TimeRangeBean bean = null;
        for (int i = 1; i < timeRangeBeanList.size(); i++) {
            if (timeRangeBeanList.get(i).isSelect()) {
                num += 1;
                bean = timeRangeBeanList.get(i);
            }
        }
        String title = "";
        if (num == 1) {
            title = bean.getClassify().getValue();
        } else if (num > 1) {
            title = "已选时段" + num;
        } else {
            title = "揽收时段";
        }
        tvTimeRange.setText(title);
    }

    /**
     * Lookup failures are ignored; aoiBeanList stays as refreshAoi cleared it, and nothing is
     * redrawn.
     */
    @Override
    public void onFail(int code, String msg) {
    }

    /**
     * A missing group, or any non-positive coordinate (including the 0 default when the extra is
     * absent), is ignored. The correction is stored, the cards are fetched again to pick it up,
     * and other screens are notified.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for REQUEST_CODE are handled. The point is read from the "latitude" and
        // "longitude" extras, while toCorrection sends "lat" and "lng".
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            String groupId = data.getStringExtra("groupId");
            double lat = data.getDoubleExtra("latitude", 0);
            double lng = data.getDoubleExtra("longitude", 0);
            if (TextUtils.isEmpty(groupId)) {
                return;
            }
            if (lat <= 0 || lng <= 0) {
                return;
            }
            CorrectionDataHelper.getInstance().add(groupId, lat, lng);
            refrehOrignshData(MapHelper.getInstance().getMapBean().getOrderType());
            sendBroadcast();
        }
    }

    /**
     * Sent through the application context with a fixed action string and an "action_intent" extra
     * of 123, so any receiver registered for that action gets it.
     */
    private void sendBroadcast() {
        Intent it = new Intent("com.weldaro.rider.cangpei.order.update.action");
        it.putExtra("action_intent", 123);
        DwdApplication.getInstance().sendBroadcast(it);
    }
}

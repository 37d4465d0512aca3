/*
 * Lets the rider pick a delivery address from past addresses, nearby points of interest or a map
 * spot, and returns it to the caller as an "Address" bundle. onCreate builds the views and the
 * history RPC, then readExtras reads the order bundle and starts that RPC, whose reply fills the
 * list through showHistory. Each edit of the search field starts an AMap POI search bounded around
 * the shop; onPoiSearched and showPoiResult rebind the adapter, and updateListLayout sizes the
 * list to its rows. Tapping a row returns that address at once, while the bottom button opens
 * OrderAddressActivity and onActivityResult forwards its answer.
 */
package com.weldaro.rider.activity.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.weldaro.phone.android.mobilesdk.common_util.DensityUtil;
import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.phone.android.mobilesdk.common_util.preference.SharedPrefUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.AddressAdapter;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.db.DataBaseHelper;
import com.weldaro.rider.db.dao.AddressInfoDao;
import com.weldaro.rider.model.AddressInfo;
import com.weldaro.rider.model.HistoricalAddress;
import com.weldaro.rider.model.ShopAddress;
import com.weldaro.rider.model.UserAddressInfo;
import com.weldaro.rider.rpc.RpcExcutor;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SearchAddressActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {
    /**
     * Request code for the map page; onActivityResult acts only on results carrying it.
     */
    private static final int REQUEST_ORDER_ADDRESS = 2020;
    private TextView backButton;
    private EditText addressEdit;
    private ImageView clearButton;
    private TextView listTitle;
    private RelativeLayout bottomLayout;
    private TextView bottomButton;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private View bottomLine, emptyLine;
    private ListView listView;
    private Button popupButton;
    LinearLayout mainLayout;
    private PopupWindow popupWindow;
    /**
     * Alias of this, used as the Context inside anonymous classes.
     */
    private SearchAddressActivity activity = this;
    /**
     * History rows; showHistory appends to this list, and showNoHistory binds it even while it is
     * still empty.
     */
    private ArrayList<ShopAddress> historyAddresses = new ArrayList<>();
    /**
     * POI rows; showPoiResult clears and refills this list only when a search returns items, so
     * after an empty result it still holds the previous rows.
     */
    private ArrayList<ShopAddress> poiAddresses = new ArrayList<>();

    private RpcExcutor<HistoricalAddress> addressRpc;
    private AddressAdapter adapter;

    //上一个页面传递过来的订单数据
    private Bundle orderBundle;
    private String phone;
    private String keyword;
    private PoiSearch.SearchBound searchBound;
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private PoiResult poiResult;
    /**
     * These pixel values are placeholders; readExtras overwrites reservedHeight, both item
     * heights, the margin and maxListHeight during onCreate.
     */
    private int reservedHeight = 200;
    //每一个历史地址预留的高度
    private int historyItemHeight = 90;
    //每一个POI地址预留的高度
    private int poiItemHeight = 110;
    //列表的横向margin
    private int listHorizontalMargin = 20;
    //骑手与店铺的距离
    private int riderDistance;
    private Drawable gpsIcon = null;
    private LatLng shopLocation;
    /**
     * Position of the first POI with non-zero coordinates; gotoMap sends it to the map page as a
     * starting point.
     */
    private LatLng firstPoiLocation;
    //列表的最大高度
    private int maxListHeight = 200;
    //提示框
    private SearchTipPopup tipPopup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        // initViews must run first: it creates addressRpc through initRpc, and readExtras calls
        // addressRpc.start.
        initViews();
        readExtras();
    }

    protected void initViews() {

        backButton = (TextView) findViewById(R.id.back);
        addressEdit = (EditText) findViewById(R.id.address);
        listTitle = (TextView) findViewById(R.id.list_title);
        bottomButton = (TextView) findViewById(R.id.list_bootom);
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_empty);
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_bottom);
        emptyText = (TextView) findViewById(R.id.list_empty);
        emptyLine = findViewById(R.id.empty_line);
        bottomLine = findViewById(R.id.bottom_line);
        clearButton = (ImageView) findViewById(R.id.address_clear);
        listView = (ListView) findViewById(R.id.list);
        mainLayout = (LinearLayout) findViewById(R.id.layout_main);

        spaceFilter(addressEdit);
        // While the adapter has no rows, the ListView shows emptyLayout in its place.
        listView.setEmptyView(emptyLayout);

        gpsIcon = getResources().getDrawable(R.drawable.gps_icon_2);
        gpsIcon.setBounds(0, 0, gpsIcon.getMinimumWidth(), gpsIcon.getMinimumHeight());
        // The guide popup appears only while this stored flag reads false; the popup's own button
        // sets it to true.
        boolean isShow = SharedPrefUtil.getBoolean(this, "isNeedShowPopupWindow");
        if (!isShow) {
            showPopupWindow();
        }
        initRpc();
        bindListeners();
    }

    private void showPopupWindow() {
        // The listener waits for a layout pass so the address field and title bar report real
        // sizes.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        final View contentView = LayoutInflater.from(SearchAddressActivity.this).inflate(R.layout.dwd_search_shop_popupwindow, null);
                        popupButton = (Button) contentView.findViewById(R.id.dwd_search_address_btn);
                        RelativeLayout layout_title = (RelativeLayout) findViewById(R.id.layout_title);


                        // Popup width is six sevenths of the address field, using integer math: a
                        // 700 px field gives 4200 / 7 = 600 px.
                        int width = findViewById(R.id.address).getWidth() * 6 / 7;

                        int heigth = ViewGroup.LayoutParams.WRAP_CONTENT;

                        popupWindow = new PopupWindow(contentView, width, heigth, true);
                        // Anchored top-right, 30 px in from the right edge, with a y offset of
                        // status bar height plus title bar height so it sits just below the title.
                        popupWindow.showAtLocation((View) findViewById(R.id.address), Gravity.TOP
                                | Gravity.RIGHT, 30, AppUtil.getStatusBarHeight(SearchAddressActivity.this) + findViewById(R.id.layout_title).getHeight());
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());

                        // The window is created focusable, then switched to non-focusable and
                        // outside-touchable; update applies these changes to the window already on
                        // screen.
                        popupWindow.setFocusable(false);
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.update();
                        // Removing the listener after the first pass stops later layouts from
                        // building another popup.
                        mainLayout.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        popupButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                // Only this button writes the flag; dismissing the popup with an
                                // outside touch leaves the flag unset, so the popup shows again
                                // next time.
                                SharedPrefUtil.putBoolean(SearchAddressActivity.this, "isNeedShowPopupWindow", true);
                            }
                        });
                    }
                });
    }

    //读取上一个页面传递过来的数据
    protected void readExtras() {
        // The caller must supply an "Order" bundle; without it, the reads below throw a
        // NullPointerException.
        orderBundle = getIntent().getBundleExtra("Order");
        riderDistance = orderBundle.getInt("RiderDis");
        int shopLat = orderBundle.getInt("ShopLat");
        int shopLng = orderBundle.getInt("ShopLng");
        // Shop coordinates arrive as integers scaled by 1,000,000, so 39904200 becomes 39.9042
        // degrees for LatLng.
        shopLocation = new LatLng(shopLat / 1000000.0, shopLng / 1000000.0);
        phone = orderBundle.getString("Phone");
        historyItemHeight = DensityUtil.dip2px(activity,46f);
        poiItemHeight = DensityUtil.dip2px(activity,56f);
        listHorizontalMargin = DensityUtil.dip2px(activity,10f);
        reservedHeight = DensityUtil.dip2px(activity,140f);
        // The list may use the screen height minus the reserved strip; for example, a 1920 px
        // screen with a 420 px reserve allows 1500 px.
        maxListHeight = DwdRiderApplication.screenHeight - reservedHeight;
        // Arguments go in the order phone, latitude, longitude, which is the order the casts in
        // excute expect.
        addressRpc.start(phone, shopLat, shopLng);
    }

    private void initRpc() {
        addressRpc = new RpcExcutor<HistoricalAddress>(this) {

            @Override
            public Call<HistoricalAddress> excute(Object... params) {
                // params[0] is the phone, and params[1] and params[2] are the shop latitude and
                // longitude passed by readExtras; city and area ids come from the application.
                return rpcApi.getAddressList(DwdRiderApplication.getInstance().getCityId((Context) activity), DwdRiderApplication.getInstance().getAreaId((Context) activity),
                        (String) params[0], 3, 20, (int) params[1], (int) params[2]);
            }

            @Override
            public void onRpcFinish(HistoricalAddress result, Object... params) {
                // The reply becomes list rows through showHistory.
                showHistory(result);
            }
        };
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The tip is offered again each time the window gains focus and on restart; showTip
        // decides from the stored flag whether to show it.
        if(hasFocus){
            showTip();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        showTip();
    }

    @Override
    protected void onDestroy() {
        // Both popups are closed here so neither stays attached to a window of the destroyed
        // activity.
        hideTip();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reads the whole field: any text starts a new POI search, while an
                // empty field hides the clear button and returns to the history view.
                keyword = addressEdit.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    clearButton.setVisibility(View.VISIBLE);
                    searchPoi(keyword);
                } else {
                    clearButton.setVisibility(View.GONE);
                    showNoHistory();
                }
            }
        });

        //监听实时搜索地址键盘事件
        addressEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action acts like the bottom button and opens the map page;
                // returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    bottomButton.performClick();
                    return true;
                }
                return false;
            }
        });

        //监听实时搜索地址列表点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShopAddress shopAddress = (ShopAddress) adapter.getItem(position);
                // Rows flagged as out of distance are ignored, so tapping them does nothing.
                if (!shopAddress.isOutDistance()) {
                    int userLat = shopAddress.getAddrLat();
                    int userLng = shopAddress.getAddrLng();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Coordinates go back as degrees, so a stored 121473700 becomes 121.4737. The
                    // "Address" key matches the one forwarded from the map page.
                    bundle.putDouble("UserLat", userLat / 1000000.0);
                    bundle.putDouble("UserLng", userLng / 1000000.0);
                    bundle.putString("UserAddress", shopAddress.getAddrNm());
                    intent.putExtra("Address", bundle);
                    setResult(android.app.Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    //显示没有历史地址的界面
    private void showNoHistory() {
        bottomLayout.setVisibility(View.GONE);
        listTitle.setVisibility(View.VISIBLE);
        // Without a keyword, the divider is a 1 dp line inset 10 dp on each side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity,1f));
        layoutParams.leftMargin = DensityUtil.dip2px(activity,10f);
        layoutParams.rightMargin = DensityUtil.dip2px(activity,10f);
        bottomLine.setLayoutParams(layoutParams);
        emptyText.setText("没有历史地址，请在输入框中搜索");
        emptyText.setBackgroundColor(Color.WHITE);
        // History is bound with a null keyword; if historyAddresses is still empty, the empty
        // layout shows instead.
        adapter = new AddressAdapter(activity, historyAddresses, new AdapterClickListener(), null);
        adapter.setDistanceInfo(riderDistance, shopLocation);
        listView.setAdapter(adapter);
        updateListLayout();
    }

    //显示历史地址
    private void showHistory(HistoricalAddress result) {
        List<UserAddressInfo> addressList = result.addressList;
        ArrayList<ShopAddress> newAddresses = new ArrayList<>();
        // A reply with a null or empty address list changes nothing on screen.
        if (addressList != null && addressList.size() > 0) {
            for (UserAddressInfo historyAddress : addressList) {
                ShopAddress shopAddress = new ShopAddress();
                shopAddress.setAddrNm(historyAddress.addr);
                // A history entry has only one text field, so it fills both the name and the
                // address.
                shopAddress.setAddress(historyAddress.addr);
                shopAddress.setAddrLat(historyAddress.lat);
                shopAddress.setAddrLng(historyAddress.lng);
                shopAddress.setOutDistance(historyAddress.outOfRange);
                shopAddress.matchType = historyAddress.matchType;
                newAddresses.add(shopAddress);
            }
            if (historyAddresses == null) {
                historyAddresses = new ArrayList<>();
            }
            // New rows are appended, so earlier entries in historyAddresses stay.
            for(ShopAddress shopAddress:newAddresses){
                historyAddresses.add(shopAddress);
            }
            // An adapter is created only when none exists yet; otherwise the current adapter is
            // just notified.
            if (adapter == null) {
                adapter = new AddressAdapter(activity, historyAddresses, new AdapterClickListener(), keyword);
                adapter.setDistanceInfo(riderDistance, shopLocation);
                listView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();
            updateListLayout();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.address_clear:
                addressEdit.setText("");
                break;
            case R.id.list_bootom:
                gotoMap();
                break;
            default:
                break;
        }
    }

    //去地图上定位
    private void gotoMap() {
        Intent intent = new Intent();
        intent.setClass(activity, OrderAddressActivity.class);
        // After a POI search has placed something, its first result goes along as the starting
        // point. The values are written into orderBundle itself, so they stay there for later
        // trips to the map.
        if (this.firstPoiLocation != null) {
            orderBundle.putDouble("UserLat", this.firstPoiLocation.latitude);
            orderBundle.putDouble("UserLng", this.firstPoiLocation.longitude);
        }
        intent.putExtra("ShopInfo", orderBundle);
        startActivityForResult(intent, REQUEST_ORDER_ADDRESS);
    }

    //地图定位页结果反馈
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK answer to the map request is handled; cancelling the map page leaves this
        // page open.
        if (REQUEST_ORDER_ADDRESS == requestCode && android.app.Activity.RESULT_OK == resultCode) {
            if (data != null) {
                // The map page's "Address" bundle is passed on unchanged, so the caller reads the
                // same key whether the address came from the list or the map.
                Bundle bundle = data.getBundleExtra("Address");
                Intent intent = new Intent();
                intent.putExtra("Address", bundle);
                setResult(android.app.Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    //POI搜索功能
    protected void searchPoi(String keyword) {
        // Clearing the text and setting the background image changes what the empty view shows
        // while a search runs.
        emptyText.setText("");
        emptyText.setBackgroundResource(R.drawable.search_address_empty);
        if (TextUtils.isEmpty(keyword)) {
            showNoHistory();
        } else {
            String city = DwdRiderApplication.getInstance().getCityName();
            query = new PoiSearch.Query(keyword, "商务住宅|科教文化服务|地名地址信息|医疗保健服务|购物服务|公司企业|体育休闲服务|住宿服务", city);
            // Only the first page of up to 10 results is requested.
            query.setPageSize(10);
            query.setPageNum(0);
            int shopLng = orderBundle.getInt("ShopLng");
            int shopLat = orderBundle.getInt("ShopLat");
            LatLonPoint shopLocation = new LatLonPoint(shopLat / 1000000.0, shopLng / 1000000.0);
            // Results are limited to a radius of 5000 around the shop, using coordinates read from
            // the bundle rather than the shopLocation field.
            searchBound = new PoiSearch.SearchBound(shopLocation, 5000, false);
            poiSearch = new PoiSearch(this, query);
            poiSearch.setBound(searchBound);
            poiSearch.setOnPoiSearchListener(this);
            // The search runs asynchronously and onPoiSearched gets the result; typing can leave
            // several searches running at once.
            poiSearch.searchPOIAsyn();
        }
    }

    //POI返回结果
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // keyword holds the field's current text, so if the field was emptied after the search
        // began, the history view is shown instead.
        if (TextUtils.isEmpty(keyword)) {
            showNoHistory();
        } else {
            listTitle.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity,1f));
            // With a keyword, the divider is inset 28 dp on each side and pulled up 1 dp.
            layoutParams.leftMargin = DensityUtil.dip2px(activity,28f);
            layoutParams.rightMargin = DensityUtil.dip2px(activity,28f);
            layoutParams.topMargin = 0 - DensityUtil.dip2px(activity,1f);
            bottomLine.setLayoutParams(layoutParams);
            // Only a success for the current query reaches showPoiResult; a failure code, a
            // missing result or a result from an older query rebinds poiAddresses as it already
            // stands.
            if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                if (result != null && result.getQuery() != null) {// 搜索poi的结果
                    if (result.getQuery().equals(query)) {// 是否是同一条
                        showPoiResult(result);
                    } else {
                        adapter = new AddressAdapter(activity, poiAddresses, new AdapterClickListener(), keyword);
                        adapter.setDistanceInfo(riderDistance, shopLocation);
                        listView.setAdapter(adapter);
                        updateListLayout();
                    }
                }else{
                    adapter = new AddressAdapter(activity, poiAddresses, new AdapterClickListener(), keyword);
                    adapter.setDistanceInfo(riderDistance, shopLocation);
                    listView.setAdapter(adapter);
                    updateListLayout();
                }
            }else{
                adapter = new AddressAdapter(activity, poiAddresses, new AdapterClickListener(), keyword);
                adapter.setDistanceInfo(riderDistance, shopLocation);
                listView.setAdapter(adapter);
                updateListLayout();
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    private void showPoiResult(PoiResult poiResult) {
        this.poiResult = poiResult;
        List<PoiItem> poiItems = this.poiResult.getPois();
        // An empty result leaves poiAddresses untouched and rebinds it.
        if (poiItems != null && poiItems.size() > 0) {

            int poiSize = poiItems.size();
            boolean isFirst = true;
            poiAddresses.clear();
            for (int i = 0; i < poiSize; i++) {
                PoiItem poiItem = poiItems.get(i);
                ShopAddress address = new ShopAddress();
                address.setAddrNm(poiItem.getTitle());
                // The address line joins the district name and the snippet with no separator.
                address.setAddress(poiItem.getAdName() + poiItem.getSnippet());
                LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                if(latLonPoint != null){
                    // An item with a zero latitude or longitude is skipped and left out of the list.
                    if(0.0 == latLonPoint.getLatitude()||0.0 == latLonPoint.getLongitude()){
                        continue;
                    }
                    // Degrees are stored as truncated integers times 1,000,000, so 31.2304567
                    // becomes 31230456.
                    int lat = (int) (latLonPoint.getLatitude() * 1000000);
                    int lng = (int) (latLonPoint.getLongitude() * 1000000);
                    address.setAddrLat(lat);
                    address.setAddrLng(lng);
                    // firstPoiLocation comes from the first item that passes the checks; it is not
                    // cleared here, so when no item passes it keeps the value from an earlier
                    // search.
                    if(isFirst){
                        firstPoiLocation = new LatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude());
                        isFirst = false;
                    }
                    // Items with no coordinates are dropped as well.
                    poiAddresses.add(address);
                }
            }
            adapter = new AddressAdapter(activity, poiAddresses, new AdapterClickListener(), keyword);
            adapter.setDistanceInfo(riderDistance, shopLocation);
            listView.setAdapter(adapter);
            updateListLayout();
        } else {
            adapter = new AddressAdapter(activity, poiAddresses, new AdapterClickListener(), keyword);
            adapter.setDistanceInfo(riderDistance, shopLocation);
            listView.setAdapter(adapter);
            updateListLayout();
        }
    }

    //更新列表布局
    private void updateListLayout() {
        // An empty list keeps the 200 dp default height. Otherwise height is row count times the
        // history or POI row height, picked by whether a keyword is present. Either way it is
        // capped at maxListHeight; for example, 4 POI rows of 168 px give 672 px, under a 1500 px
        // cap.
        int count = adapter == null ? 0 : adapter.getCount();
        int listHeight = DensityUtil.dip2px(activity,200f);
        // With no rows, the bottom button is centred and shows the map-only text; with rows, it is
        // left-aligned and shows the longer hint.
        if (count == 0 ) {
            emptyLine.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(activity,45f));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bottomButton.setLayoutParams(layoutParams);
            bottomButton.setText("去地图上定位");
        } else {
            bottomButton.setText("如无匹配地址，可选择去地图上定位");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(activity,45f));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            bottomButton.setLayoutParams(layoutParams);
            emptyLine.setVisibility(View.GONE);
            if (TextUtils.isEmpty(keyword)) {
                listHeight = count * historyItemHeight;
            } else {
                listHeight = count * poiItemHeight;
            }
        }
        if (listHeight > maxListHeight) {
            listHeight = maxListHeight;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listHeight);
        layoutParams.leftMargin = listHorizontalMargin;
        layoutParams.rightMargin = listHorizontalMargin;
        // The top margin is 0 for history rows and 11 dp for POI results.
        if (TextUtils.isEmpty(keyword)){
            layoutParams.topMargin = 0;
        }else{
            layoutParams.topMargin = DensityUtil.dip2px(activity,11f);
        }
        listView.setLayoutParams(layoutParams);
    }


    /**
     * 显示提示界面
     */
    public void showTip() {
        // The tip appears only when this stored flag is true; a single SearchTipPopup is created
        // on first use, reused, and anchored to the title bar.
        if (SharedPrefUtil.getBoolean(activity, "SEARCH_ADDRESS_TIP_KEY")) {
            if (tipPopup == null) {
                tipPopup = new SearchTipPopup(activity);
            }
            RelativeLayout parent = (RelativeLayout) findViewById(R.id.layout_title);
            tipPopup.show(parent);
        }
    }

    /**
     * 隐藏提示界面
     */
    public void hideTip() {
        if (tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
    }

    //读取本地地址历史
    public List<AddressInfo> queryAddressHistory(Context context) {
        // Returns up to 10 locally stored addresses for the current city and area, or null if the
        // database lookup throws.
        List<AddressInfo> list = null;
        // The ids are parsed outside the try, so a non-numeric id throws NumberFormatException to
        // the caller.
        int city = Integer.valueOf(DwdRiderApplication.getInstance().getCityId((Context) activity));
        int area = Integer.valueOf(DwdRiderApplication.getInstance().getAreaId((Context) activity));
        try {
            DataBaseHelper helper = DataBaseHelper.getHelper(context);
            Dao<AddressInfo, Integer> dao = helper.getAddressInfoDao();
            list = new AddressInfoDao().findAddressList(dao, area, city, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Passed to every AddressAdapter built here; its onClick has an empty body, so it does
     * nothing.
     */
    class AdapterClickListener implements AddressAdapter.AddressClickListener {
        @Override
        public void onClick(int position) {

        }
    }

}

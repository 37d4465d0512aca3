/*
 * Lets the user pick a place by name. Typing runs an asynchronous POI search limited to the stored
 * city code, and an empty box shows up to ten recently picked places instead. History and search
 * results share one list, poiItems, behind one adapter whose poiType is set to 1 for history and 0
 * for search results. A tap moves the picked place to the front of the history, then either
 * returns it as an activity result when launched with jump_from "zfb" or posts it on EventBus, and
 * then closes the screen. History is read from ShareStoreHelper once and written back as JSON in
 * onPause.
 */
package com.weldaro.rider.activity.map;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.adapter.AddressSearchAdapter;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.HeatMapEvent;
import com.weldaro.rider.model.HistoricalPoiItemModel;
import com.weldaro.rider.model.SearchPoiItem;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.activity_address_search)
public class AddressSearchActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    /**
     * Intent extra whose value pre-fills the search box, which in turn starts a search through the
     * text watcher.
     */
    public static final String POI_NAME = "poi_name";

    @ViewById(R.id.back_view)
    View backView;
    @ViewById(R.id.dwd_address_edit_text)
    EditText addressEditText;
    @ViewById(R.id.layout_empty)
    View emptyView;
    @ViewById(R.id.dwd_list_view)
    ListView listView;
    @ViewById(R.id.dwd_hint_text)
    View hintTextView;
    @ViewById(R.id.address_clear)
    View clearAddressView;

    /**
     * Latest box text; onPoiSearched drops any reply whose query string differs from it.
     */
    private String keyword;
    private AddressSearchAdapter adapter;
    /**
     * Created lazily and handed to the adapter, which keeps this same list, so it is cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<SearchPoiItem> poiItems;
    /**
     * Overwritten in initViews by getStringExtra, which gives null when the extra is absent;
     * TextUtils.equals then treats it as not "zfb".
     */
    private String jumpFrom = "";

    /**
     * Most recent first, capped at ten entries by addPoiItemToLocal.
     */
    private HistoricalPoiItemModel historicalPoiItemModel;

    @AfterViews
    void initViews() {
        hintTextView.setVisibility(View.VISIBLE);
        // History is loaded before the intent keyword is applied below, so a pre-filled keyword
        // replaces it with search results.
        loadCachePoiList();

        addressEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                if (s.length() <= 0) {
                    hintTextView.setVisibility(View.VISIBLE);
                    // Refilling from history only happens once poiItems and the adapter exist, and
                    // the clear button is hidden only in this same branch.
                    if (poiItems != null && adapter != null) {
                        poiItems.clear();
                        loadCachePoiList();

                        adapter.notifyDataSetChanged();
                        if (poiItems.size() > 0) {
                            listView.setSelection(0);
                        }
                        clearAddressView.setVisibility(View.GONE);
                    }
                } else {
                    hintTextView.setVisibility(View.GONE);
                    // Every edit sends its own request, and the keyword check in onPoiSearched
                    // keeps only the reply for the current text.
                    searchAddress(s.toString());
                    clearAddressView.setVisibility(View.VISIBLE);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a tap whose position lies beyond the current list.
                if (poiItems != null && position < poiItems.size()) {
                    SearchPoiItem selectedPoiItem = poiItems.get(position);

                    // 点击地址列表的时候，需要同步到历史遗留List
                    addPoiItemToLocal(selectedPoiItem);

                    // With jump_from "zfb" the caller receives the item under "POI_ITEM" with
                    // RESULT_OK; any other caller gets a HeatMapEvent asking the map to move to
                    // the selected POI.
                    if (TextUtils.equals(jumpFrom, "zfb")) {
                        Intent intent = new Intent();
                        intent.putExtra("POI_ITEM", selectedPoiItem);
                        setResult(RESULT_OK, intent);
                    } else {
                        EventBus.getDefault().post(new HeatMapEvent(selectedPoiItem, EventEnum.LOCATE_TO_SELECTED_POI_POSITION));
                    }
                    finish();
                }
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            String defaultKeyword = intent.getStringExtra(POI_NAME);
            jumpFrom = intent.getStringExtra("jump_from");
            // setText fires afterTextChanged, so this both shows the text and starts the search;
            // setSelection puts the cursor at the end.
            if (!TextUtils.isEmpty(defaultKeyword)) {
                addressEditText.setText(defaultKeyword);
                addressEditText.setSelection(defaultKeyword.length());
            }
        }
    }

    /**
     * 每次点击item的时候，更新本地缓存
     */
    private void addPoiItemToLocal(SearchPoiItem searchPoiItem) {
        if (searchPoiItem == null) return;
        if (historicalPoiItemModel == null) {
            historicalPoiItemModel = new HistoricalPoiItemModel();
            historicalPoiItemModel.searchPoiItems = new ArrayList<>();
        }

        // 判断是否存在
        int index = -1;
        // Finds an existing entry by poiId; TextUtils.equals treats two null ids as equal.
        if (historicalPoiItemModel.searchPoiItems.size() > 0) {
            for (int i=0; i < historicalPoiItemModel.searchPoiItems.size(); i++) {
                SearchPoiItem poiItem = historicalPoiItemModel.searchPoiItems.get(i);
                if (TextUtils.equals(searchPoiItem.poiId, poiItem.poiId)) {
                    index = i;
                    break;
                }
            }
        }

        // 判断最大个数
        if (historicalPoiItemModel.searchPoiItems.size() >= 10) {
            // 满了，如果没有需要移除最后一个，然后添加
            if (index != -1) {
                // A repeat pick moves the entry to the front without changing the size.
                historicalPoiItemModel.searchPoiItems.remove(index);
                historicalPoiItemModel.searchPoiItems.add(0, searchPoiItem);
            } else {
                // A new pick on a full list grows it to eleven, then the oldest entry at the end
                // is dropped to return to ten; changes stay in memory until onPause saves them.
                historicalPoiItemModel.searchPoiItems.add(0, searchPoiItem);

                // 移除最后一个
                historicalPoiItemModel.searchPoiItems.remove(historicalPoiItemModel.searchPoiItems.size() - 1);
            }
        } else {
            // 不满了，直接添加
            if (index != -1) {
                historicalPoiItemModel.searchPoiItems.remove(index);
                historicalPoiItemModel.searchPoiItems.add(0, searchPoiItem);
            } else {
                historicalPoiItemModel.searchPoiItems.add(0, searchPoiItem);
            }
        }
    }

    // 请求本地缓存列表
    private boolean initialized = false;
    /**
     * Called again whenever the box is cleared; the stored JSON is parsed only on the first call,
     * and later calls reuse the in-memory history, including picks made since.
     */
    private void loadCachePoiList() {
        emptyView.setVisibility(View.GONE);

        if (!initialized) {
            String json = ShareStoreHelper.getString(AddressSearchActivity.this, "cache_historical_poi_items");
            if (!TextUtils.isEmpty(json)) {
                historicalPoiItemModel = JsonUtils.parseObject(json, HistoricalPoiItemModel.class);
            }

            initialized = true;
        }

        // Covers both a missing stored value and a parse that produced no model.
        if (historicalPoiItemModel == null) {
            historicalPoiItemModel = new HistoricalPoiItemModel();
            historicalPoiItemModel.searchPoiItems = new ArrayList<>();
        }

        // With no history entries the method leaves the list and adapter alone; when it is called
        // from the text watcher, poiItems was already cleared, so the list shows nothing.
        if (historicalPoiItemModel.searchPoiItems != null && historicalPoiItemModel.searchPoiItems.size() > 0) {
            if (poiItems == null) {
                poiItems = new ArrayList<>();
            }
            poiItems.clear();
            poiItems.addAll(historicalPoiItemModel.searchPoiItems);
            // The first display creates the adapter around poiItems; later ones only switch the
            // type, notify and scroll to the top.
            if(adapter == null){
                adapter = new AddressSearchAdapter(this, poiItems);
                listView.setAdapter(adapter);

                adapter.setPoiType(1);
            }else{
                adapter.setPoiType(1);
                adapter.notifyDataSetChanged();
                if (poiItems.size() > 0) {
                    listView.setSelection(0);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause also covers the finish() that follows a tap.
        if (historicalPoiItemModel != null) {
            ShareStoreHelper.putString(this, "cache_historical_poi_items", JsonUtils.toJSONString(historicalPoiItemModel));
        }
    }

    private void searchAddress(String addressName){
        // The query uses an empty type, the first page, up to 30 results, and setCityLimit(true)
        // to stay inside the stored city; the reply arrives in onPoiSearched.
        String cityCode = ShareStoreHelper.getString(this, "city_code");
        PoiSearch.Query query = new PoiSearch.Query(addressName, "", cityCode);
        query.setPageNum(0);
        query.setPageSize(30);
        query.setCityLimit(true);
        PoiSearch poiSearchManager = new PoiSearch(this, query);
        poiSearchManager.setOnPoiSearchListener(this);
        poiSearchManager.searchPOIAsyn();
    }

    @Click({R.id.back_view, R.id.address_clear})
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_view) {
            finish();
        } else if (id == R.id.address_clear) {
            // Clearing the text goes through afterTextChanged, which brings the history back.
            addressEditText.getText().clear();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int errorCode) {
        // errorCode is not read; a null result or null POI list leaves the current list as it is.
        if(poiResult != null && poiResult.getPois() != null){
            PoiSearch.Query query = poiResult.getQuery();
            // Typing "caf" then "cafe" leaves keyword as "cafe", so a late reply for "caf" is
            // discarded.
            if(query != null && query.getQueryString().equals(keyword) ){
                if (poiItems == null) {
                    poiItems = new ArrayList<>();
                }
                poiItems.clear();
                poiItems.addAll(conertPoiItem(poiResult.getPois()));
                if(adapter == null){
                    adapter = new AddressSearchAdapter(this, poiItems);
                    listView.setAdapter(adapter);

                    adapter.setPoiType(0);
                }else{
                    adapter.setPoiType(0);
                    adapter.notifyDataSetChanged();
                    if (poiItems.size() > 0) {
                        listView.setSelection(0);
                    }
                }

                // The empty view shows when the search found nothing or the city filter in
                // conertPoiItem removed every result.
                if (poiItems.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Converts map POIs to SearchPoiItem, skipping any whose city code differs from the stored one
     * or that have no coordinates.
     */
    private ArrayList<SearchPoiItem> conertPoiItem(ArrayList<PoiItem> poiItems){
        String cityCode = ShareStoreHelper.getString(this, "city_code");
        ArrayList<SearchPoiItem> searchPoiItems = new ArrayList<>();
        if(poiItems != null){
            for(PoiItem poiItem : poiItems){

                // 同城
                if (!TextUtils.equals(poiItem.getCityCode(), cityCode)) {
                    continue;
                }

                SearchPoiItem item = new SearchPoiItem();
                item.poiId = poiItem.getPoiId();
                item.poiName = poiItem.getTitle();
                item.poiAddress = poiItem.getSnippet();
                // Province, city, district and snippet are concatenated with no separator.
                item.fullAddress = poiItem.getProvinceName()
                        + poiItem.getCityName()
                        + poiItem.getAdName()
                        + poiItem.getSnippet();

                LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                if (latLonPoint == null) continue;

                // Coordinates are stored as integers in millionths of a degree, so 31.230416
                // becomes 31230416; the cast truncates, dropping digits beyond six decimals.
                item.lat = (int)(latLonPoint.getLatitude() * 1e6);
                item.lng = (int)(latLonPoint.getLongitude() * 1e6);
                searchPoiItems.add(item);
            }
        }
        return searchPoiItems;
    }

    /**
     * Required by the listener interface; single-item results are not handled.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int errorCode) {

    }

}

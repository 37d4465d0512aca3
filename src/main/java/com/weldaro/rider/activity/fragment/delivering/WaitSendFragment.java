/*
 * Drives the rider's pending-delivery card list. It builds a row of sub-tabs: a sort tab, a filter
 * tab, an urgent tab, and a business tab added only while the offline store holds
 * business-inspection cards. The selected tabs become extra request parameters, and the list
 * reloads through an OfflineSendStrategy that reads them back through getParams. Tab clicks, panel
 * confirmations and filterBy all end in onTagChanged, which recomputes the parameters, refreshes
 * and saves the tab state so customSubTabs can restore the sort choice. Expanded groups survive a
 * refresh: onBeforeRefresh records their ids and prepareData re-expands them.
 */
package com.weldaro.rider.activity.fragment.delivering;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.Action;
import com.milavan.component.base.Diff;
import com.milavan.component.base.IGetParam;
import com.milavan.component.base.IGroup;
import com.milavan.component.base.ISort;
import com.milavan.component.base.IVHFactory;
import com.milavan.component.constants.DataType;
import com.milavan.component.constants.SortType;
import com.milavan.component.itemview.data.TakingHeader;
import com.milavan.component.itemview.viewholder.HeaderVHolder;
import com.milavan.component.offline.GroupManager;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.ui.CNSlideLayout;
import com.milavan.component.ui.EmptyView;
import com.milavan.component.ui.tags.TagContainerLayout;
import com.milavan.component.ui.tags.TagStyleFactory;
import com.milavan.component.util.DistanceUtil;
import com.milavan.component.util.ListUtil;
import com.milavan.component.util.MapRoadCalDataManager;
import com.milavan.component.util.Switcher;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.TagView;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.hunter.util.CollectionUtils;
import com.milavan.sdk.async_task.AsyncTaskManager;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;
import com.milavan.wireless.locus.OnLocationListener;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.assistv2.utils.AssistFragmentHelper;
import com.weldaro.rider.activity.fragment.converter.WaitSendEventManager;
import com.weldaro.rider.activity.fragment.delivering.panel.Empty;
import com.weldaro.rider.activity.fragment.delivering.panel.Filter;
import com.weldaro.rider.activity.fragment.delivering.panel.Sortor;
import com.weldaro.rider.activity.fragment.delivering.panel.Triple;
import com.weldaro.rider.activity.fragment.delivering.util.OrderTagUtils;
import com.weldaro.rider.activity.fragment.strategy.OfflineSendStrategy;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.UserInfoManager;
import com.weldaro.rider.model.CangPeiOrderItem;
import com.weldaro.rider.activity.order.OrderMapActivity;
import com.weldaro.rider.utils.SortHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WaitSendFragment extends CNListFragment implements IGetParam {
    /**
     * INDEX_* values serve two roles. They are positions in the sub-tab list, and resetParams also
     * reads them as the sort tab's id (0 distance, 1 aoi, 2 and 3 graspDate in opposite
     * directions).
     */
    static final int INDEX_SORT = 0;
    static final int INDEX_FILTER = 1;
    static final int INDEX_URGENT = 2;// 超时预警
    static final int INDEX_BUSINESS = 3;// 商家验货


    static final int SORT_DISTANCE = 11;
    /**
     * Id of the filter tab; resetParams adds the operateType filter only when a tag with this id
     * is selected.
     */
    static final int SORT_FILTER = 100;
    /**
     * Id of the urgent tab, which adds urgentType=1 to the request while selected.
     */
    static final int SORT_FILTER_TIMEOUT_URGENT = 199;
    static final int SORT_FILTER_ALL = 101;
    static final int SORT_FILTER_BATCH = 102;
    static final int SORT_FILTER_SINGLE = 103;
    /**
     * Id of the business tab that resetBusinessCount adds at INDEX_BUSINESS, which adds
     * businessType=1 while selected.
     */
    static final int SORT_FILTER_BUSINESS = 299;
    /**
     * Menu ids for the long-press picker; onItemLongClick also sends them as the tracked optype.
     */
    private static final int MENU_SET_TOP = 1;
    private static final int MENU_CANCEL_TOP = 2;
    private static final int MENU_MOVE_GROUP = 3;
    private static final int MENU_ADJUST_ORDER = 4;
    private static final int MENU_CANCEL_FOCUS = 5;
    /**
     * Sum of the business cards' counts, recomputed on every resetBusinessCount call, including 0
     * when the offline store returns no list.
     */
    public int businessOrderCount = 0;
    Empty emptyHolder = null;
    boolean offlineMode = false;
    /**
     * Ids of groups that were expanded before a refresh; filled in onBeforeRefresh, consumed and
     * cleared in prepareData.
     */
    Set<String> extandGroup = new HashSet<>();
    boolean needGps = false;//list中是否需要定位
    /**
     * Filter values chosen in the filter panel or filterBy, and restored from preferences; null
     * means no filter.
     */
    List<Integer> filterTypes = null;
    /**
     * Preference key holding a JSON object with the tags list and the filterTypes list, written by
     * savePrefer and read by customSubTabs.
     */
    static final String KEY_PREFER = "wait-send-list1";
    static final String KEY_SORT_TYPE = "sortType";
    static final String KEY_SORT_DIRECTION = "direction";
    public static final String KEY_FILTER_TYPES = "filterTypes";
    public static final String KEY_TAGS = "tags";
    /**
     * Text of the last selected tag seen by resetParams, logged as sortType in listLog.
     */
    private String sortTag;
    private BroadcastReceiver accsReceiver;

    /**
     * Registration happens at construction rather than in a view callback. The broadcast receiver
     * therefore lives from here until onDestroy unregisters it.
     */
    public WaitSendFragment() {
        registerDiffListener();
        registerAccs();
        initGroupManger();
    }

    void initGroupManger() {
        GroupManager.getInstance().init(DwdApplication.getInstance());
    }

    /**
     * Registers on the application context, so the receiver must be released explicitly in
     * onDestroy. The field is kept for that purpose.
     */
    private void registerAccs() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.weldaro.rider.cangpei.order.update.action");
        accsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        DwdRiderApplication.getInstance().registerReceiver(accsReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field after unregistering prevents a second unregister if onDestroy runs
        // again.
        if (accsReceiver != null) {
            DwdRiderApplication.getInstance().unregisterReceiver(accsReceiver);
            accsReceiver = null;
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Marks the delivery data for a sync fetch before the base refresh starts loading.
        OfflineManager.getInstance().setDeliverSyncFeatch();
        super.onRefresh(refreshLayout);
            AsyncTaskManager.getInstance(getContext()).start();
    }

    @Override
    protected void customEmptyView(EmptyView emptyView) {
        // Pushes the empty view down by 100 dp so it sits below the sub-tab row.
        setVerticalEmptyOffset(DisplayUtil.dip2px(100));
        if (null != emptyView) {
            // The empty view's refresh button runs the same sync-fetch-then-refresh sequence as
            // onRefresh, and also minimizes the home banner.
            emptyView.setRefresh(() -> {
                OfflineManager.getInstance().setDeliverSyncFeatch();
                doRefresh(true);
                AssistFragmentHelper.minimizeHomeBanner();
            });
        }
        emptyHolder = new Empty(emptyView, getActivity());
        emptyHolder.setStatusClickListener(integer -> {
            // Only status code 3 from the empty holder schedules a refresh; other codes are
            // ignored here.
            if (integer == 3) {
                setNeedRefresh();
            }
        });
    }

    @Override
    protected void onMayChanged() {
        super.onMayChanged();
        // Tab counts are recomputed only while the fragment is visible, which avoids preference
        // writes and reloads from a hidden page.
        if (canSee()) {
            resetBusinessCount();
            resetUrgentCount();
        }
    }

    @Override
    protected void resetEmptyView() {
        super.resetEmptyView();
        // The empty holder's status is refreshed only when the adapter has no cards; the tab
        // counts are recomputed in either case.
        if (null != mAdapter && mAdapter.getCount() <= 0 && null != emptyHolder) {
            emptyHolder.refreshStatus();
        }
        resetBusinessCount();
        resetUrgentCount();
    }

    /**
     * Keeps the business tab in step with the offline store. A positive count adds the tab if
     * missing and sets its badge. A zero count removes the tab, reselects the sort tab and
     * reloads.
     */
    private void resetBusinessCount() {
        // Scene 2 is the number getScence returns. Without offline data for that scene, the tabs
        // are left as they are.
        if (!OfflineManager.getInstance().canUse(2)) return;
        int count = 0;
        Map<String, String> params = new HashMap<>();
        params.put("businessType", "1");
        List<ICard> list = OfflineManager.getInstance().getDeliverCards(params);
        if (list != null) {
            for (ICard icard : list) {
                count += icard.getCount();
            }
        }
        businessOrderCount = count;
        List<CNTag> tags = getSubTabs();
        if (tags != null) {
            if (count > 0) {
                // Fewer than 4 tabs means the business tab is absent, since customSubTabs always
                // builds exactly three.
                if (tags.size() < 4) {
                    CNTag businessTag = new CNTag();
                    businessTag.setTag("商家验货");
                    businessTag.setId(WaitSendFragment.SORT_FILTER_BUSINESS);
                    businessTag.setSelected(false);
                    businessTag.setStyle(TagStyleFactory.tab(false));
                    tags.add(businessTag);
                }
                // After the optional add, index 3 is the business tab, so its badge is set whether
                // it was just added or already present.
                CNTag businessTag = tags.get(INDEX_BUSINESS);
                if (null != businessTag) {
                    businessTag.setCount(count);
                }
            } else {
                // The business tab may have been selected when removed. Selecting the sort tab and
                // calling onTagChanged rebuilds the parameters without businessType, refreshes the
                // list and saves the shorter tag list.
                if (tags.size() >= 4) {
                    tags.remove(INDEX_BUSINESS);
                    _setSubTabItem(tags, 0, true);
                    onTagChanged(tags);
                }
            }
            refreshSubTabs();
        }
    }

    /**
     * Same counting as resetBusinessCount, but filtered by urgentType. The urgent tab always
     * exists, so only its badge changes.
     */
    private void resetUrgentCount() {
        if (!OfflineManager.getInstance().canUse(2)) return;
        int count = 0;
        Map<String, String> params = new HashMap<>();
        params.put("urgentType", "1");
        List<ICard> list = OfflineManager.getInstance().getDeliverCards(params);
        if (list != null) {
            for (ICard icard : list) {
                count += icard.getCount();
            }
        }
        List<CNTag> tags = getSubTabs();
        if (tags != null) {
            // Relies on the urgent tab sitting at index 2, where customSubTabs places it.
            CNTag urgentTag = tags.get(INDEX_URGENT);
            if (null != urgentTag) {
                urgentTag.setCount(count);
                refreshSubTabs();
            }
        }
    }

    @Override
    protected CNListFragment.ILoadStrategy customLoadStragy() {
        // offlineMode records whether scene 2's offline data is usable when the strategy is
        // created.
        offlineMode = OfflineManager.getInstance().canUse(getScence());
        // If the offline store is open but not yet usable for this scene, delivery sync is started
        // so later loads can use it.
        if (!offlineMode && OfflineManager.getInstance().isOpen()) {
            OfflineManager.getInstance().startDeliver(false);
        }
        // The fragment is passed as IGetParam, so every request made by the strategy takes its
        // parameters from getParams.
        return new OfflineSendStrategy("mtop.milavan.dwd.card.listdispatched", "1.0", this);
    }

    @Override
    protected boolean isMyOrder(IOrder order) {
        // Cards that are not CangPeiOrderItem, or that are marked invalid, are not counted as this
        // list's orders.
        return order instanceof CangPeiOrderItem && !((CangPeiOrderItem) order).isInvalid();
    }

    @Override
    protected void onBeforeRefresh() {
        super.onBeforeRefresh();
        UserInfoManager.getInstance().loadRiderInfo(DwdRiderApplication.getInstance().getTrueCityId(), DwdRiderApplication.getInstance().getRiderId());
        // The snapshot of expanded group ids is rebuilt from scratch on each refresh, from the
        // cards currently in the adapter.
        extandGroup.clear();
        List<ICard> cards = mAdapter.getAll();
        if (cards != null) {
            for (ICard card : cards) {
                if (card instanceof IGroup) {
                    IGroup group = (IGroup) card;
                    if (group.isExpend()) {
                        extandGroup.add(group.getId());
                    }
                }
            }
        }
        HunterTrack.getInstance().hitStart("deliver-list-refresh", null);
    }

    @Override
    protected void customViewHoldeMap(Map<Integer, IVHFactory> holdeFactroys) {
        // View type 1 is the group header. Its title is capped at 200 dp, its timeout description
        // is hidden, and its tag row shows only when building sorting is switched on.
        holdeFactroys.put(1, () -> new HeaderVHolder() {
            @Override
            public void cacheView(SmartViewHolder holder) {
                super.cacheView(holder);
                title.setMaxWidth(DisplayUtil.dip2px(200));
            }

            @Override
            public void bindToData(SmartViewHolder holder, IGroup info, int idx) {
                super.bindToData(holder, info, idx);
                showTimeOutDesc(false);
                if (!Switcher.BUILD_SORTING) {
                    tagContainer.setVisibility(View.GONE);
                }
            }
        });

        // View type 5 rows come from WaitSendEventManager.
        holdeFactroys.put(5, () -> WaitSendEventManager.getInstance().createVHolder(getActivity(), false));
    }

    @Override
    protected void prepareData(Collection<ICard> out) {
        super.prepareData(out);
        // The cast assumes the base class passes a List; index access is needed for the backward
        // walk.
        List<ICard> cards = (List<ICard>) out;
        if (OfflineManager.getInstance().canUse(2)) {
            // The loop walks backwards because ListUtil.expand inserts sub-items after the group.
            // Going from the end keeps the indexes of cards not yet visited unchanged.
            for (int i = out.size() - 1; i >= 0; i--) {
                ICard card = cards.get(i);
                if (card instanceof IGroup) {
                    IGroup group = (IGroup) card;
                    if (!group.isExpend() && extandGroup.contains(group.getId())) {
                        ListUtil.expand(cards, group);
                    }
                }
            }
        }
        // Cleared even when offline data is unusable, so stale ids never leak into a later
        // refresh.
        extandGroup.clear();
    }

    @Override
    protected void onBeforeRefreshSync(Action<Boolean> callback) {
        // A refresh waits for a location fix. The callback receives true only when the location
        // listener fires, and never if callback is null.
        DistanceUtil.getLocation(getContext(), new OnLocationListener() {
            @Override
            public void onLocation(AMapLocation aMapLocation) {
                if (callback != null)
                    callback.onAction(true);
            }
        });
    }

    /**
     * City id precedence: the rider's city, overridden by a non-empty selected city, overridden
     * again by the site city for job types 2 and 3. Example: city A, selected B, job type 2, no
     * site city gives "" for both riderCityId and cityId.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        String cityId = DwdRiderApplication.getInstance().getCityId();
        if (!TextUtils.isEmpty(DwdRiderApplication.getInstance().getSelectedCityId())) {
            cityId = DwdRiderApplication.getInstance().getSelectedCityId();
        }
        String jobType = ShareStoreHelper.getString(getActivity(), "RIDER_JOB_TYPE");
        if ("2".equals(jobType) || "3".equals(jobType)) {
            cityId = DwdRiderApplication.getInstance().getSiteCityId();
            if (cityId == null) cityId = "";
        }
        if (cityId == null) cityId = "";
        map.put("riderCityId", cityId);
        map.put("cityId", cityId);
        // lat and lng are sent only when a location is available.
        AMapLocation location = DistanceUtil.getLocation(getContext());
        if (location != null) {
            map.put("lat", location.getLatitude() + "");
            map.put("lng", location.getLongitude() + "");
        }
        // extraParams is merged last, so tab-derived keys replace any same-named keys set above.
        if (extraParams != null) {
            map.putAll(extraParams);
        }
        return map;
    }

    private void savePrefer(List<CNTag> tags) {
        if (tags == null) return;
        JSONObject jsonObject = new JSONObject();
        // Both lists are stored as JSON strings inside the object; customSubTabs parses them back
        // with JSON.parseArray.
        jsonObject.put(KEY_TAGS, JSON.toJSONString(tags));
        jsonObject.put(KEY_FILTER_TYPES, filterTypes == null ? null : JSON.toJSONString(filterTypes));
        CNPrefer.getInstance().setUIPrefer(KEY_PREFER, jsonObject);
    }

    /**
     * Always returns three tabs, in INDEX order: the sort tab (selected), the filter tab and the
     * urgent tab. Only the sort tab's id and text are restored from preferences, and the business
     * tab is left to resetBusinessCount.
     */
    @Override
    protected List<CNTag> customSubTabs() {
        List<CNTag> tags = new ArrayList<>();
        JSONObject savedPrefer = CNPrefer.getInstance().getUIPrefer(KEY_PREFER);
        // Defaults to id 1, which resetParams maps to the aoi sort with a building sub-sort.
        int tabId = 1;
        String tabTag = "分组排序";
        if (savedPrefer != null) {
            String filterJson = savedPrefer.containsKey("filterTypes") ? savedPrefer.getString("filterTypes") : null;
            if (!TextUtils.isEmpty(filterJson)) {
                filterTypes = JSON.parseArray(filterJson, Integer.class);
            }
            String tagsJson = savedPrefer.containsKey("tags") ? savedPrefer.getString("tags") : null;
            if (!TextUtils.isEmpty(tagsJson)) {
                List<CNTag> ts = JSON.parseArray(tagsJson, CNTag.class);
                // A saved list shorter than three tabs is ignored and the defaults are kept.
                if (ts != null && ts.size() >= 3) {
                    CNTag t = ts.get(0);
                    tabId = t.getId();
                    tabTag = t.getTag();
                }
            }
        }
        CNTag sortor = new CNTag();
        sortor.setTag(tabTag);
        sortor.setId(tabId);
        sortor.setSelected(true);
        sortor.setStyle(TagStyleFactory.tab(true));
        tags.add(sortor);

        CNTag filter = new CNTag();
        filter.setTag("筛选");
        filter.setImg(DisplayUtil.getBitmap(R.drawable.filter_sort, true));
        TagView.Style style = TagStyleFactory.tab(false);
        // The filter tab gets 4 dp of horizontal padding beside its icon.
        style.paddingH = DisplayUtil.dip2px(4);
        filter.setStyle(style);
        filter.setId(SORT_FILTER);
        tags.add(filter);

        CNTag finish = new CNTag();
        finish.setTag("超时预警");
        finish.setId(SORT_FILTER_TIMEOUT_URGENT);
        finish.setSelected(false);
        finish.setStyle(TagStyleFactory.tab(false));
        tags.add(finish);
        // Builds extraParams from the fresh tabs, so the first load already uses the restored
        // sort.
        resetParams(tags);
        return tags;
    }

    /**
     * Every selected tag contributes its entries, so a selected sort tab and a selected filter tab
     * combine. Example: sort tab id 1 alone gives withoutTime=true, sortType=aoi and
     * defaultSubSortType=building, with needGps true.
     */
    private void resetParams(List<CNTag> subTabs) {
        // With a null or empty tag list, extraParams becomes null and getParams adds nothing.
        if (subTabs != null && subTabs.size() > 0) {
            Map<String, String> extras = new HashMap<>();
            extras.put("withoutTime", "true");
            // needGps is reset first, and then set only by the sort cases that need a position.
            needGps = false;
            for (int i = 0; i < subTabs.size(); i++) {
                CNTag tag = subTabs.get(i);
                if (tag.isSelected()) {
                    int selected = tag.getId();
                    // With several selected tags, the last one's text wins.
                    sortTag = tag.getTag();
                    switch (selected) {
                        case INDEX_SORT:
                            extras.put(KEY_SORT_TYPE, "distance");
                            needGps = true;
                            break;
                        case INDEX_FILTER: {
                            extras.put(KEY_SORT_TYPE, "aoi");
                            extras.put("defaultSubSortType", "building");
                            needGps = true;
                            break;
                        }
                        case INDEX_URGENT: {
                            extras.put(KEY_SORT_TYPE, "graspDate");
                            extras.put(KEY_SORT_DIRECTION, "1");
                            break;
                        }
                        case INDEX_BUSINESS: {
                            extras.put(KEY_SORT_TYPE, "graspDate");
                            extras.put(KEY_SORT_DIRECTION, "0");
                            needGps = true;
                            break;
                        }
                        // With filterTypes null, the filter tab adds nothing, even when it is
                        // selected.
                        case SORT_FILTER:
                            if (filterTypes != null) {
                                extras.put("operateType", JSON.toJSONString(filterTypes));
                            }
                            break;
                        case SORT_FILTER_BUSINESS:
                            extras.put("businessType", "1");
                            break;
                        case SORT_FILTER_TIMEOUT_URGENT:
                            extras.put("urgentType", "1");
                            break;
                    }
                }
            }
            extraParams = extras;
        } else {
            extraParams = null;
        }
    }

    /**
     * Indexes past the list end are ignored. For the filter tab, the selected flag is forced to
     * false when filterTypes is null or empty, and its label switches between the selected and
     * plain wording.
     */
    private void _setSubTabItem(List<CNTag> tags, int index, boolean selected) {
        if (tags != null && tags.size() > index) {
            CNTag tag = tags.get(index);
            if (index == INDEX_FILTER) {
                selected = filterTypes != null && filterTypes.size() != 0 ? selected : false;
                tag.setTag(selected ? "已筛选" : "筛选");
            }
            tag.setSelected(selected);
            TagStyleFactory.applyStyle(tag);
        }
    }

    /**
     * Out-of-range indexes count as not selected.
     */
    private boolean isTagSelected(List<CNTag> tags, int index) {
        if (tags != null && tags.size() > index) {
            return tags.get(index).isSelected();
        }
        return false;
    }

    /**
     * Returns true for the sort, filter, urgent and business tabs, and false for any other index.
     * The filter and sort tabs only open a panel here; their tag state changes and reload happen
     * when the panel confirms.
     */
    @Override
    public boolean handleTagClick(TagContainerLayout subTabs, List<CNTag> tags, int index) {
        CNTag target = tags.get(index);
        if (index == INDEX_FILTER) {
            showTopPanel(Filter.createFilterView(getContext(), filterTypes, new Action<List<Integer>>() {
                @Override
                public void onAction(List<Integer> integers) {
                    // Confirming a filter clears the urgent and business tabs and selects the sort
                    // tab, so the reload combines the chosen sort with the filter.
                    filterTypes = integers;
                    _setSubTabItem(tags, INDEX_FILTER, filterTypes != null && filterTypes.size() > 0);
                    _setSubTabItem(tags, INDEX_URGENT, false);
                    _setSubTabItem(tags, INDEX_BUSINESS, false);
                    _setSubTabItem(tags, INDEX_SORT, true);
                    subTabs.setTags(tags);
                    onTagChanged(tags);
                    hidTopPanel();
                }
            }));
            return true;
        } else if (index == INDEX_SORT) {
            showTopPanel(Sortor.createSortorView(getContext(), target.getId(), new Action<Triple<Integer, Integer, String>>() {
                @Override
                public void onAction(Triple<Integer, Integer, String> sort) {
                    // The panel's result becomes the sort tab's new label and id, which
                    // resetParams then maps to a sort type.
                    target.setTag(sort.getThird());
                    target.setId(sort.getSecond());
                    _setSubTabItem(tags, INDEX_URGENT, false);
                    _setSubTabItem(tags, INDEX_BUSINESS, false);
                    _setSubTabItem(tags, INDEX_SORT, true);
                    subTabs.setTags(tags);
                    onTagChanged(tags);
                    hidTopPanel();
                }
            }));
            return true;
        } else if (index == INDEX_URGENT) {
            // Urgent toggles against the sort tab. Example: urgent off and sort on gives urgent on
            // and sort off, leaving only urgentType=1 and withoutTime=true. Pressing again
            // restores the sort tab.
            boolean selected = isTagSelected(tags, INDEX_URGENT);
            // The filter is dropped before the filter tab is deselected, so its label also reverts
            // to the plain wording.
            filterTypes = null;
            _setSubTabItem(tags, INDEX_URGENT, !selected);
            _setSubTabItem(tags, INDEX_SORT, selected);
            _setSubTabItem(tags, INDEX_FILTER, false);
            _setSubTabItem(tags, INDEX_BUSINESS, false);
        } else if (index == INDEX_BUSINESS) {
            // Business toggles the same way, with the urgent and filter tabs cleared.
            boolean selected = isTagSelected(tags, INDEX_BUSINESS);
            filterTypes = null;
            _setSubTabItem(tags, INDEX_URGENT, false);
            _setSubTabItem(tags, INDEX_SORT, selected);
            _setSubTabItem(tags, INDEX_FILTER, false);
            _setSubTabItem(tags, INDEX_BUSINESS, !selected);
        } else {
            return false;
        }
        subTabs.setTags(tags);
        onTagChanged(tags);
        return true;
    }

    @Override
    protected void onSubTabClick(TagContainerLayout container, List<CNTag> tags, TagView view, int index) {
        onTagChanged(tags);
    }

    /** The older delivery list's screen row: filters this page by its values as the filter panel's confirm does. */
    public void filterBy(List<Integer> types) {
        // A null or empty input is stored as null, and a non-empty one as a new list, so later
        // changes to the caller's list do not affect this page.
        filterTypes = types == null || types.isEmpty() ? null : new ArrayList<>(types);
        List<CNTag> tags = getSubTabs();
        _setSubTabItem(tags, INDEX_FILTER, filterTypes != null);
        _setSubTabItem(tags, INDEX_URGENT, false);
        _setSubTabItem(tags, INDEX_BUSINESS, false);
        _setSubTabItem(tags, INDEX_SORT, true);
        // Redraws through refreshSubTabs, since no TagContainerLayout is at hand here.
        refreshSubTabs();
        onTagChanged(tags);
    }

    /**
     * Parameters are rebuilt before the refresh so the new request carries them, and the
     * preferences are saved afterwards.
     */
    private void onTagChanged(List<CNTag> subTabs) {
        resetParams(subTabs);
        doRefresh(true);
        savePrefer(subTabs);
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter<ICard> adapter, View v, ICard target, int poi) {
        // Taps on the row body or on the operate button of a CangPeiOrderItem are logged, and then
        // still handled by the base class.
        int id = v.getId();
        if ((id == R.id.dwd_order_list_item_layout || id == R.id.dwd_operate_btn)
                && (target instanceof CangPeiOrderItem)) {

            CangPeiOrderItem item = (CangPeiOrderItem) target;
            listLog(item);
        }
        // The navigation icon on a TakingHeader opens OrderMapActivity for that header's group
        // instead of the base click handling.
        if (id == R.id.image_map_navi_container && target instanceof TakingHeader) {
            Intent intent = new Intent(getContext(), OrderMapActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("groupId", (target).groupId());
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            super.onItemClick(adapter, v, target, poi);
        }
    }

    /**
     * Without scene 2 offline data, or for cards that are not orders, the base long-press is used.
     * Otherwise a menu is built whose entries depend on pin state, a forced pin, inspection status
     * and whether the aoi sort is active.
     */
    @Override
    public void onItemLongClick(BaseRecyclerAdapter<ICard> adapter, View v, ICard target, int poi) {
        if (!OfflineManager.getInstance().canUse(2) || !(target instanceof IOrder)) {
            super.onItemLongClick(adapter, v, target, poi);
        } else {
            IOrder order = (IOrder) target;
            List<CNTag> menus = new ArrayList<>();
            // Moving groups and adjusting order are offered only under the aoi sort.
            boolean canAdjust = isAoiSortSelected();
            boolean setTop = false;
            // forceTop == 1 removes the unpin and move-group entries for a pinned order; adjust
            // order is still allowed under aoi.
            if ((order instanceof CangPeiOrderItem) && ((CangPeiOrderItem) order).forceTop == 1) {
                setTop = true; //强制置顶的订单不可取消置顶
            }
            if (!OrderTagUtils.isInspectionOrder((CangPeiOrderItem) order)) {//验货单 不可置顶/取消置顶
                if (order.isSetTop()) {
                    if (!setTop)
                        menus.add(new CNTag(MENU_CANCEL_TOP, "取消置顶"));
                    if (canAdjust) {
                        if (!setTop) {
                            menus.add(new CNTag(MENU_MOVE_GROUP, "移动分组"));
                        }
                        menus.add(new CNTag(MENU_ADJUST_ORDER, "调整顺序"));
                    }
                } else {
                    // An unpinned order can be pinned, and under aoi can also be moved or, when it
                    // is in the urgent group, unfollowed.
                    menus.add(new CNTag(MENU_SET_TOP, "置顶"));
                    if (canAdjust) {
                        menus.add(new CNTag(MENU_MOVE_GROUP, "移动分组"));
                        if (order.getUrgentGroupStatus() == DataType.URGENT_GROUP_STATUS.GROUP)
                            menus.add(new CNTag(MENU_CANCEL_FOCUS, "取消关注"));
                    }
                }
            }

            // Inspection orders end up with no entries, so no menu or outline is shown.
            if (menus.isEmpty()) return;

            // The order is outlined while the menu is open, and the outline is cleared on both
            // select and cancel.
            setOrderOutline(order, true);
            showMenus(menus, new CNSlideLayout.IPicker() {
                @Override
                public void onSelected(CNTag menu) {
                    if (menu.getId() == MENU_SET_TOP) {
                        // Pinning an order that sits in the urgent group first returns it to its
                        // original group.
                        if (order.getUrgentGroupStatus() == DataType.URGENT_GROUP_STATUS.GROUP)
                            setBack2OriginGroup(order);
                        setUp(order, true);
                    } else if (menu.getId() == MENU_CANCEL_TOP) {
                        setUp(order, false);
                    } else if (menu.getId() == MENU_CANCEL_FOCUS) {
                        // Unfollowing returns the order to its group, rearranges the adapter's
                        // cards through ListUtil.handleOrderSetUp, and redraws every row.
                        setBack2OriginGroup(order);
                        ListUtil.handleOrderSetUp(adapter.getAll(), order);
                        _notifyAllUpdate();
                    } else if (menu.getId() == MENU_MOVE_GROUP) {
                        SortHelper.toGroupManager(target, true);
                        // Group moves and reorders happen elsewhere, so the list is marked to
                        // refresh rather than redrawn now.
                        setNeedRefresh();
                    } else if (menu.getId() == MENU_ADJUST_ORDER) {
                        SortHelper.toAdjustSortTopOrders(getActivity(), adapter.getAll(), true);
                        setNeedRefresh();
                    }
                    setOrderOutline(order, false);
                    // Each choice is tracked with its menu id as optype and scene 2, plus the
                    // context map.
                    Map<String, Object> map = new HashMap<>();
                    map.put("optype", menu.getId() + "");
                    map.put("scene", "2");
                    map.putAll(getContextMap());
                    HunterTrack.getInstance().hit("cnxg_group_operate", null, map);
                }

                @Override
                public void onCancel() {
                    setOrderOutline(order, false);
                }
            });
        }

    }

    @Override
    protected void customRecycleView(RecyclerView recyclerView) {
        super.customRecycleView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The home banner is minimized whenever scrolling comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AssistFragmentHelper.minimizeHomeBanner();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    /**
     * A header tag click toggles the group's sub-sort. distance becomes building only when
     * building sorting is switched on, and every other case becomes distance. The sub-items are
     * re-sorted in place, the choice is stored for scene 2, and the change is tracked and shown in
     * a toast.
     */
    @Override
    protected void onHeaderTagClick(IGroup group, int index) {
        if (group == null) {
            super.onHeaderTagClick(group, index);
        } else {
            String sortType = "distance".equals(group.getSortType())
                    && Switcher.BUILD_SORTING
                    ? "building" : "distance";
            group.setSortType(sortType);
            List<ICard> cards = group.subItems();
            if (null != cards) {
                ISort sortor = SortType.getSortor(group.getSortType());
                if (null != sortor) {
                    Map<String, String> params = new HashMap<>();
                    // Location-based sorts get lat and lng when a fix exists; otherwise they
                    // receive an empty map.
                    if (SortType.needLocation(group.getSortType())) {
                        AMapLocation location = DistanceUtil.getLocation(getContext());
                        if (location != null) {
                            params.put("lat", location.getLatitude() + "");
                            params.put("lng", location.getLongitude() + "");
                        }
                    }
                    sortor.doSort(cards, params);
                }
            }
            // An expanded group is collapsed and re-expanded so its rows are reinserted in the new
            // order. A collapsed group only needs its header row redrawn.
            if (group.isExpend()) {
                ListUtil.collapse(mAdapter.getAll(), group);
                ListUtil.expand(mAdapter.getAll(), group);
                _notifyAllUpdate();
            } else {
                _notifyUpdate(index);
            }
            ListUtil.setSubSortType("2", group.groupId(), group.getSortType());
            Map<String, Object> map = new HashMap<>();
            map.put("type", group.getSortType());
            map.putAll(getContextMap());
            HunterTrack.getInstance().hit("header-change_sourt", null, map);
            Toast.makeText(getContext(), "分组已为您切换成:" + SortType.getSortDesc(group.getSortType()), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes a click record to an in-memory cache. Exceptions are swallowed so logging never
     * breaks the click.
     */
    private void listLog(CangPeiOrderItem item) {

        try {
            List<ICard> list = mAdapter.getAll();
            int i = -1;
            String groutId = null;
            String groutSort = null;
            // i counts non-group cards across the whole list, not within each group, while the
            // group id and sort come from the nearest header above. Example: G1, a, b, G2, c with
            // c clicked gives index 2 and group G2.
            for (ICard card : list) {
                if (card instanceof IGroup) {
                    groutId = ((IGroup) card).groupId();
                    groutSort = ((IGroup) card).getSortType();
                    continue;
                } else {
                    i++;
                    if (null != card.getId() && card.getId().equals(item.getId()))
                        break;
                }
            }

            JSONObject json = new JSONObject();
            json.put("index", i);
            json.put("groupId", groutId);
            json.put("groupSort", groutSort);
            // aoiByHouseNo is 1 when the enclosing group sorts by building, and 0 otherwise.
            json.put("aoiByHouseNo",
                    "building".equals(groutSort) ? 1 : 0);
            json.put("cardId", item.getId());
            json.put("groupTop", item.isSetTop());
            json.put("waybillNo", item.waybillNo);
            // isCustomizeAoi is written only when the item has a group id.
            if (!TextUtils.isEmpty(item.groupId())) {
                json.put("isCustomizeAoi",item.groupId().contains("customgroupid_")?1:0);
            }
            // Path-plan positions are looked up by the item's group id, with scene 2 for the
            // current-index lookups.
            json.put("pathPlanIndex", MapRoadCalDataManager.findPathPlanIndex(item.groupId()));
            json.put("pathPlanCurIndex", MapRoadCalDataManager.findPathPlanCurIndex(item.groupId(), 2));
            json.put("pathPlanIndex_new", MapRoadCalDataManager.findPathPlanIndex_new(item.groupId()));
            json.put("pathPlanCurIndex_new", MapRoadCalDataManager.findPathPlanCurIndex_new(item.groupId(), 2));

            // Context entries are copied in before sortType, so sortTag replaces any sortType key
            // they contain.
            Map<String, Object> map = getContextMap();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            json.put("sortType", sortTag);

            HxCacheSdk.getInstance().saveCache("dwd_native_cangpei_list_click_info", "memory", json);
        } catch (Exception e) {
        }
    }

    private boolean isAoiSortSelected() {
        List<CNTag> tags = getSubTabs();
        // True when a selected tag has id 1, which resetParams maps to the aoi sort.
        for (CNTag tag : tags) {
            if (tag.getId() == INDEX_FILTER && tag.isSelected()) {
                return true;
            }
        }
        return false;
    }

    private void setBack2OriginGroup(IOrder order) {
        if (order == null)
            return;
        // Moving the status back to NORMAL_USER is written to the offline store's type-1 items
        // with the order as both key and value. A tracking event is named after getName.
        order.setUrgentGroupStatus(DataType.URGENT_GROUP_STATUS.NORMAL_USER);
        OfflineManager.getInstance().updateItem(1, order, order);
        HunterTrack.getInstance().hit(getName() + "_set-back-origin", null, null);
    }

    @Override
    protected int getScence() {
        // The scene number that the canUse(2) checks and the tracking calls in this class use.
        return 2;
    }

    @Override
    public void onDiff(Diff diff) {
        // Any updated cards cause a full redraw before the base class applies the diff.
        if (diff != null && CollectionUtils.isNotEmpty(diff.getUpdates())) {
            _notifyAllUpdate();
        }
        super.onDiff(diff);
    }

    @Override
    protected String getEmptyStr() {
        return "暂无待派送订单";
    }

    @Override
    public String getName() {
        return "wait-send";
    }
}

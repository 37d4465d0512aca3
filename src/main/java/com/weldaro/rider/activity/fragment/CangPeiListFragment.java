/*
 * Keeps a four-tab header, a sort panel and a screen panel in step with a four-page pager.
 * selectTab records currentTab, marks the tab text, and moves the underline and the pager; the
 * pager's listener calls selectTab only for a page that differs from currentTab.
 * startQueryProcessingOrderList drives loading: it tells the current page to reload or to load
 * more, then fetches the tab counts, and the refreshing flag drops unforced calls while a request
 * is pending. Sort and screen choices are not applied here but passed on to the processing page.
 * Between onCreate and onDestroy the fragment is registered with CNOrderListFragmentActionImpl.
 */
package com.weldaro.rider.activity.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.adapter.CNViewPagerAdapter;
import com.milavan.component.base.IAction;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.ui.tags.TagContainerLayout;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.delivering.AbnormalFragment;
import com.weldaro.rider.activity.fragment.delivering.SignedByOtherFragment;
import com.weldaro.rider.activity.fragment.delivering.SignedFragment;
import com.weldaro.rider.activity.fragment.delivering.WaitSendFragment;
import com.weldaro.rider.activity.fragment.delivering.panel.Filter;
import com.weldaro.rider.activity.fragment.delivering.panel.ShiftTime;
import com.weldaro.rider.activity.fragment.delivering.panel.Triple;
import com.weldaro.rider.activity.fragment.delivering.util.JumpUtil;
import com.weldaro.rider.activity.fragment.delivering.util.MtopRequestUtil;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.manager.UserInfoManager;
import com.weldaro.rider.model.QueryBindSiteTypeResult;
import com.weldaro.rider.model.RiderInfo;
import com.weldaro.rider.mvp.base.BaseDaggerFragment;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.widget.DHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The older warehouse-delivery list of the delivery pool (order type "2" when the new list is
 * switched off): tabs for processing, collected, abnormal and finished orders with their counts
 * from the gateway, each tab a page of the pager showing that list (the same list pages as the new
 * list's tabs: waiting to send, signed by others, abnormal, signed), a sort panel, a screen
 * (filter) panel, the "more" actions (scan pick, scan search, preferences), the banner and the
 * load-more prompt. The generated subclass binds the
 * views and routes every click to onViewClick.
 */
public class CangPeiListFragment extends BaseDaggerFragment {

    /**
     * These indexes double as pager positions, indexes into fragments and positions in the tab
     * text arrays, so all of them must keep this order.
     */
    static final int TAB_PROCESSING = 0;
    static final int TAB_COLLECTED = 1;
    static final int TAB_ABNORMAL = 2;
    static final int TAB_FINISHED = 3;

    RiderInfoApiManager riderInfoApiManager;

    TextView dwdRefreshButton;
    TextView processingNumView;
    TextView collectedNumView;
    TextView abnormalNumView;
    TextView finishedNumView;
    TextView processingOrderView;
    TextView collectedOrderView;
    TextView abnormalOrderView;
    TextView finishedOrderView;
    TextView tabLine;
    ViewPager viewPager;
    View loadMoreLayout;
    TextView tvSortView;
    TextView tvScreenView;
    View sortTypeLayout;
    View screenTypeLayout;
    View moreLayout;
    TextView tvScanpick;
    TextView tvScanSearch;
    TextView tvPrefer;
    View screenScrollLayout;
    TextView sortType1View;
    TextView sortType2View;
    TextView sortType3View;
    TextView sortType4View;
    View onekeySignView;
    View groupingView;
    RelativeLayout floorSortView;
    ImageView floorSortImg;
    TextView floorSortTv;
    RelativeLayout timeoutView;
    TextView tvTimeoutView;
    TextView tvTimeoutNumView;
    View sortLayout;
    CheckBox screenOrderType1View;
    CheckBox screenOrderType2View;
    CheckBox screenOrderType3View;
    CheckBox screenOrderType4View;
    CheckBox screenOrderType5View;
    CheckBox screenOrderType6View;
    CheckBox screenSendType1View;
    CheckBox screenSendType2View;
    CheckBox screenSendType3View;
    CheckBox screenSendType4View;
    CheckBox screenSendType5View;
    CheckBox screenSendType6View;
    View screenResetView;
    View screenConfirmView;
    View bannerTipLayout;
    TextView bannerTipView;
    TextView bannerTimeView;
    View bannerArrowView;
    TextView syncLocalSignView;
    DHorizontalScrollView mHorizontalScrollView;
    View rec;
    View collectOrderLayout;
    LinearLayout visibleWindow;

    /**
     * Set only by selectTab, which both tab taps and page swipes go through.
     */
    private int currentTab = TAB_PROCESSING;
    /**
     * Flipped by the floor-sort button; here it only drives that button's selected look before a
     * refresh.
     */
    private boolean floorSort;
    /**
     * True from the start of a count request until either callback clears it.
     */
    private boolean refreshing;
    /** Screen values chosen with the confirm button (see Filter for the value ranges). */
    private final List<Integer> screenValues = new ArrayList<>();
    /** The pager's list pages, in tab order: processing, collected, abnormal, finished. */
    CNListFragment[] fragments;

    @Override
    public void inject() {
        // Does nothing when the activity component is missing.
        if (getActivityComponent() != null) {
            getActivityComponent().inject(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and cleared in onDestroy, so the shared action object only refers to
        // this fragment while it exists.
        CNOrderListFragmentActionImpl.getInstance().setCangPeiListFragment(this);
    }

    @Override
    public void onDestroy() {
        CNOrderListFragmentActionImpl.getInstance().setCangPeiListFragment(null);
        super.onDestroy();
    }

    /** Called by the generated subclass once the views are bound. */
    void initView() {
        // Pages, adapter and listener are built only once; later calls keep the same fragments
        // array.
        if (viewPager != null && viewPager.getAdapter() == null) {
            CNViewPagerAdapter adapter = new CNViewPagerAdapter(getChildFragmentManager());
            // Order must match the TAB_ constants, because fragments[tab] is indexed by them.
            fragments = new CNListFragment[]{new WaitSendFragment(), new SignedByOtherFragment(),
                    new AbnormalFragment(), new SignedFragment()};
            adapter.setFragments(fragments);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // After a tab tap, selectTab has already set currentTab to this page, so the
                    // page change that setCurrentItem causes does nothing more.
                    if (position != currentTab) {
                        selectTab(position);
                    }
                }
            });
        }
        // Starts with both panels closed on the processing tab, then loads it unforced, without
        // paging or a progress dialog.
        hidePanels();
        selectTab(TAB_PROCESSING);
        setTitle();
        startQueryProcessingOrderList(false, false, false);
    }

    void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.dwd_cangpei_sort_view) {
            // Visibility is read before hidePanels closes both panels. Tapping an open panel's
            // button closes it, and tapping the other button swaps panels, so at most one is open.
            boolean open = isShown(sortTypeLayout);
            hidePanels();
            setShown(sortTypeLayout, !open);
        } else if (id == R.id.dwd_cangpei_screen_view) {
            boolean open = isShown(screenTypeLayout);
            hidePanels();
            setShown(screenTypeLayout, !open);
        } else if (id == R.id.dwd_cangpei_sort_type_layout || id == R.id.dwd_cangpei_screen_type_layout) {
            hidePanels();
        } else if (id == R.id.dwd_sort_type_1) {
            // Types 1 to 4 match the four option views; chooseSort marks the view whose index plus
            // one equals the type.
            chooseSort(1, sortType1View);
        } else if (id == R.id.dwd_sort_type_2) {
            chooseSort(2, sortType2View);
        } else if (id == R.id.dwd_sort_type_3) {
            chooseSort(3, sortType3View);
        } else if (id == R.id.dwd_sort_type_4) {
            chooseSort(4, sortType4View);
        } else if (id == R.id.more_layout) {
            JumpUtil.toHistory(getAttachActivity());
        } else if (id == R.id.tv_scanpick) {
            DwdRiderApplication app = DwdRiderApplication.getInstance();
            JumpUtil.toScanPick(getAttachActivity(), app.getSiteId(), "", "");
        } else if (id == R.id.tv_scanSearch) {
            JumpUtil.toScanSign(1);
        } else if (id == R.id.tv_prefer) {
            FlashWeexManager.getInstance().startActivityFromWeex(getAttachActivity(), "order/OrderSettingView.js");
        } else if (id == R.id.processing_order_layout) {
            selectTab(TAB_PROCESSING);
        } else if (id == R.id.collected_order_layout) {
            selectTab(TAB_COLLECTED);
        } else if (id == R.id.abnormal_order_layout) {
            selectTab(TAB_ABNORMAL);
        } else if (id == R.id.finished_order_layout) {
            selectTab(TAB_FINISHED);
        } else if (id == R.id.dwd_cangpei_screen_reset_view) {
            resetScreen();
        } else if (id == R.id.dwd_cangpei_screen_confirm_view) {
            confirmScreen();
        } else if (id == R.id.dwd_cangpei_onekey_sign_view) {
            JumpUtil.toOneKeySign(getAttachActivity());
        } else if (id == R.id.dwd_banner_tip_layout || id == R.id.dwd_banner_arrow) {
            setShown(bannerTipLayout, false);
        } else if (id == R.id.dwd_cangpei_grouping_error_view) {
            refresh();
        } else if (id == R.id.dwd_cangpei_grouping_floor_sort_view) {
            // Flips the flag and the button's look, then forces a reload of the current tab.
            floorSort = !floorSort;
            if (floorSortImg != null) {
                floorSortImg.setSelected(floorSort);
            }
            refresh();
        } else if (id == R.id.dwd_load_more_confirm_view) {
            // Hides the prompt and asks for the next page with a progress dialog; if the count
            // request then fails, getMoreFinish shows the prompt again for the current tab.
            setShown(loadMoreLayout, false);
            startQueryProcessingOrderList(false, true, true);
        } else if (id == R.id.dwd_load_more_cancel_view) {
            setShown(loadMoreLayout, false);
        } else if (id == R.id.rel_dwd_dwd_cangpei_timeout_view) {
            // The timeout row leads back to the processing tab.
            selectTab(TAB_PROCESSING);
        } else if (id == R.id.dwd_refresh_button || id == R.id.dwd_iv_work_status) {
            // Both buttons force a reload, even while a request is pending.
            refresh();
        } else if (view instanceof CheckBox) {
            // A screen box: only the chosen set changes; it is sent with the confirm button.
            view.setSelected(((CheckBox) view).isChecked());
        }
    }

    private static boolean isShown(View view) {
        // A missing view counts as hidden.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private static void setShown(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    private void hidePanels() {
        setShown(sortTypeLayout, false);
        setShown(screenTypeLayout, false);
    }

    private void chooseSort(int type, TextView chosen) {
        // The processing page's own sort panel (Sortor: the same ids) applies the choice: it opens
        // at the page's sort tab (sub tab 0) and the chosen option is tapped in it, which loads the page again.
        CNListFragment page = fragments == null ? null : fragments[TAB_PROCESSING];
        // Every check must pass. Otherwise only this fragment's marks and label change, and the
        // page's list is not sorted again.
        if (chosen != null && page != null && page.getView() != null && page.getSubTabs() != null
                && page.handleTagClick(new TagContainerLayout(getContext()), page.getSubTabs(), 0)) {
            page.getView().findViewById(chosen.getId()).performClick();
        }
        // Example: type 3 marks sortType3View only, because i = 2 gives 2 + 1 == 3.
        TextView[] views = {sortType1View, sortType2View, sortType3View, sortType4View};
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                views[i].setSelected(i + 1 == type);
            }
        }
        // The sort button takes the chosen option's label; an empty label keeps the previous text.
        if (tvSortView != null && chosen != null && !TextUtils.isEmpty(chosen.getText())) {
            tvSortView.setText(chosen.getText());
        }
        hidePanels();
    }

    private CheckBox[] screenBoxes() {
        // Six order-type boxes, then six send-type boxes; resetScreen checks the first box of each
        // group.
        return new CheckBox[]{screenOrderType1View, screenOrderType2View, screenOrderType3View, screenOrderType4View,
                screenOrderType5View, screenOrderType6View, screenSendType1View, screenSendType2View, screenSendType3View,
                screenSendType4View, screenSendType5View, screenSendType6View};
    }

    private void resetScreen() {
        // Only the boxes change; screenValues and the page's filter keep their last confirmed
        // state until confirm is tapped.
        for (CheckBox box : screenBoxes()) {
            if (box != null) {
                box.setChecked(false);
            }
        }
        if (screenOrderType1View != null) {
            screenOrderType1View.setChecked(true);
        }
        if (screenSendType1View != null) {
            screenSendType1View.setChecked(true);
        }
    }

    /**
     * Keeps the values of the checked boxes (Filter's value per box id; the "all" boxes, multiples of 10, filter
     * nothing), filters the processing page by them as the filter panel does (which loads its list again).
     */
    private void confirmScreen() {
        // Rebuilt on every confirm, so unchecking a box drops its value.
        screenValues.clear();
        // Each Triple is (box id, screen value, label); a checked box contributes the value whose
        // first element equals its id.
        List<Triple<Integer, Integer, String>> all = new ArrayList<>();
        all.add(Filter.SCREEN_ORDER_ALL);
        all.add(Filter.SCREEN_ORDER_YUYUE);
        all.add(Filter.SCREEN_ORDER_LANJIE);
        all.add(Filter.SCREEN_ORDER_ZAIPEI);
        all.add(Filter.SCREEN_ORDER_WEIPEIQI);
        all.add(Filter.SCREEN_ORDER_CUIPAI);
        all.add(Filter.SCREEN_SEND_ALL);
        all.add(Filter.SCREEN_SEND_SHANGMEN);
        all.add(Filter.SCREEN_SEND_FANGDAISHOU);
        all.add(Filter.SCREEN_SEND_WEIJIETING);
        all.add(Filter.SCREEN_SEND_WEISHIBIE);
        all.add(Filter.SCREEN_SEND_QITA);
        for (CheckBox box : screenBoxes()) {
            if (box == null || !box.isChecked()) {
                continue;
            }
            for (Triple<Integer, Integer, String> item : all) {
                // getFirst() is unboxed to compare with the int id. Example: with value 20 the box
                // adds nothing, since 20 % 10 == 0; with value 21 it adds 21.
                if (item.getFirst() == box.getId() && item.getSecond() % 10 != 0) {
                    screenValues.add(item.getSecond());
                }
            }
        }
        if (tvScreenView != null) {
            // The screen button stays marked while any value is kept; with only zero-remainder
            // values checked it is unmarked.
            tvScreenView.setSelected(!screenValues.isEmpty());
        }
        // The filter always goes to the processing page, whatever tab is showing; the cast relies
        // on initView putting a WaitSendFragment first.
        if (fragments != null) {
            ((WaitSendFragment) fragments[TAB_PROCESSING]).filterBy(screenValues);
        }
        hidePanels();
    }

    private void selectTab(int tab) {
        currentTab = tab;
        TextView[] tabs = {processingOrderView, collectedOrderView, abnormalOrderView, finishedOrderView};
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) {
                tabs[i].setSelected(i == tab);
            }
        }
        // currentTab is already updated here, so the page-change listener sees the new page as
        // current.
        refreshOrderTabMenu(tab);
    }

    /**
     * Loads the current tab's list again (or its next page with loadMore) and asks the gateway for
     * the tab counts; the processing count is the offline store's.
     */
    public void startQueryProcessingOrderList(boolean needAutoRefresh, boolean loadMore, boolean showProgress) {
        // An unforced call while one is pending is dropped entirely, including its reload,
        // load-more and progress. A forced call still goes through, and the first callback to
        // arrive clears the flag.
        if (refreshing && !needAutoRefresh) {
            return;
        }
        refreshing = true;
        if (fragments != null) {
            if (loadMore) {
                // Load-more pages the current tab; otherwise the page is only marked to reload,
                // and when that happens is up to the page.
                fragments[currentTab].loadMore();
            } else {
                fragments[currentTab].setNeedRefresh();
            }
        }
        if (showProgress && getAttachActivity() != null) {
            getAttachActivity().showProgressDialog("");
        }
        // Captured as final for the callback. currentTab, by contrast, is read when the callback
        // runs, so it may name a tab chosen after the request began.
        final boolean more = loadMore;
        MtopRequestUtil.requestOrderCount(new IAction<JSONObject>() {
            @Override
            public void onSuccess(JSONObject counts) {
                refreshing = false;
                if (counts != null) {
                    // As the new list's tab: the offline count less the business orders.
                    int wait = OfflineManager.getInstance().getCount(2);
                    if (fragments != null) {
                        wait -= ((WaitSendFragment) fragments[TAB_PROCESSING]).businessOrderCount;
                    }
                    setCount(processingNumView, wait);
                    // fastjson's getIntValue gives 0 for a missing key, which hides that badge.
                    setCount(collectedNumView, counts.getIntValue("finishedForOthersCount"));
                    setCount(abnormalNumView, counts.getIntValue("abnormalCount"));
                    setCount(finishedNumView, counts.getIntValue("finishedCount"));
                }
                // Only a load-more request reports its end, so the prompt can come back after a
                // failure.
                if (more) {
                    getMoreFinish(true, currentTab);
                }
                dismissProgressDialog();
            }

            @Override
            public void onFail(String error, String msg) {
                refreshing = false;
                // The grouping view appears on failure; tapping it calls refresh, which hides it
                // again.
                setShown(groupingView, true);
                if (more) {
                    getMoreFinish(false, currentTab);
                }
                dismissProgressDialog();
            }
        });
    }

    private static void setCount(TextView view, int count) {
        // Text is set even for zero or negative counts, but the badge is then hidden.
        if (view != null) {
            view.setText(String.valueOf(count));
            view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void refresh() {
        // Hides the error view, then forces a reload of the current tab without a progress dialog,
        // past the refreshing guard.
        setShown(groupingView, false);
        startQueryProcessingOrderList(true, false, false);
    }

    public boolean isRefreshReceivedOrderList() {
        // True while a count request is pending.
        return refreshing;
    }

    public void showUpdateFlag() {
        // Nothing in this class hides the button again.
        setShown(dwdRefreshButton, true);
    }

    public void showStandInShopDialog(OrderListEvent event) {
        // Returns quietly when detached or when there is no message; otherwise the message text is
        // shown with one confirm button.
        if (getAttachActivity() == null || event == null || event.message == null) {
            return;
        }
        CustomDialog.showCustom(getAttachActivity(), String.valueOf(event.message),
                getString(R.string.dwd_confirm), null, null, null);
    }

    public void verifiedOverTime() {
        FlashWeexManager.getInstance().startActivityFromWeex(getAttachActivity(), "riderCenter/RiderForbiddenView.js");
    }

    public void authFailInfo() {
        FlashWeexManager.getInstance().startActivityFromWeex(getAttachActivity(),
                String.format("order/SelectRiderTypeView.js?channel=pageRefresh&from=%s", "4"));
    }

    public void scanOrder() {
        JumpUtil.toScanSign(1);
    }

    public void scanToJoinSite() {
        JumpUtil.scanToJoinSite(getAttachActivity());
    }

    /** Opens the site-binding approval page of the rider's flow, as the empty-list panel does. */
    public void toApproval() {
        // An empty flow id is used when there is no bind-site result or its flowId is null.
        String flowId = "";
        QueryBindSiteTypeResult bindSite = UserInfoManager.getInstance().getQueryBindSiteTypeResult();
        if (bindSite != null && bindSite.flowId != null) {
            flowId = bindSite.flowId;
        }
        // Only the PREPARE environment gets the pre-release page; every other environment gets the
        // release page.
        String url = MilavanConfig.getInstance().getEnv() == MilavanEnv.PREPARE
                ? "https://page-pre.rider.example/recruit-web-app/rider-app-recruit/web/index.html?isWindvane=true&flowId=%s#/zxdb-approve"
                : "https://page.rider.example/recruit-web-app/rider-app-recruit/web/index.html?isWindvane=true&flowId=%s#/zxdb-approve";
        HxRouterSdk.getInstance().openPage(String.format(url, flowId), null);
    }

    public void toShopTask() {
        JumpUtil.toShopTask(getAttachActivity());
    }

    public void shiftCheckIn(boolean skip) {
        // Nothing happens when no shift is current.
        if (ShiftTime.getCurrent() != null) {
            ShiftTime.getCurrent().shiftCheckIn(skip);
        }
    }

    public void toShopTaskDetail(String taskId) {
        JumpUtil.toShopTaskDetail(getAttachActivity(), taskId);
    }

    void setTitle() {
        // Acts only while the banner time is empty: the tip shows when it has text and hides
        // otherwise. With a time set, the banner is left as it is.
        if (bannerTimeView != null && TextUtils.isEmpty(bannerTimeView.getText())) {
            setShown(bannerTipLayout, bannerTipView != null && !TextUtils.isEmpty(bannerTipView.getText()));
        }
    }

    /** Moves the tab underline (by its block's left in the tab row) and the pager to the tab at position. */
    void refreshOrderTabMenu(int position) {
        TextView[] tabs = {processingOrderView, collectedOrderView, abnormalOrderView, finishedOrderView};
        // An out-of-range position leaves the underline where it is.
        TextView selected = position >= 0 && position < tabs.length ? tabs[position] : null;
        // A width of 0 means the tab has not been laid out yet, as for initView's first selectTab,
        // so the underline is not moved then.
        if (tabLine != null && selected != null && selected.getWidth() > 0) {
            // Uses the left edge of the text's parent, so the whole tab block, not just its text,
            // sets the offset.
            tabLine.setTranslationX(((View) selected.getParent()).getLeft());
        }
        // The count check keeps setCurrentItem away from positions the adapter does not have.
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > position) {
            viewPager.setCurrentItem(position);
        }
    }

    public void dismissProgressDialog() {
        if (getAttachActivity() != null) {
            getAttachActivity().dismissProgressDialog();
        }
    }

    void pullRefreshFinished(SwipeRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    void doRiderInfoResult(RiderInfo result, Object... params) {
        // Stores the site id only when the result has one; an empty id keeps the old value.
        if (result != null && !TextUtils.isEmpty(result.siteId)) {
            DwdRiderApplication.getInstance().setSiteId(result.siteId);
        }
    }

    /** The end of a page load: the load-more prompt goes away; a failure leaves it to retry. */
    void getMoreFinish(boolean isSuccess, int type) {
        // Example: a failed load for tab 1 while tab 0 is showing keeps the prompt hidden.
        setShown(loadMoreLayout, !isSuccess && type == currentTab);
    }
}

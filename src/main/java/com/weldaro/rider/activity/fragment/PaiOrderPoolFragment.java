/*
 * Runs the rider's order list page: a title bar with a drop-down type selector above a content
 * area that swaps child fragments by order type. Once views are bound, initOrderSelectTypes reads
 * the last chosen type id from shared storage, builds one selector row per entry in
 * orderTypeItems, and shows the matching child through getFragmentByTypeId and changeFragment.
 * Those two methods lazily create and cache each child, hide the old one, show the new one, and
 * then reset the right-side icons in updateRightMenu. A row click or a sticky
 * SWITCH_ORDER_TYPE_TAB event goes through changeTab, which saves the choice and logs it. onCreate
 * and onResume check location permission and GPS, and show a blocking panel while either is
 * missing. When both are present, onResume either restarts through LoadingActivity or starts
 * location tracking.
 */
package com.weldaro.rider.activity.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.component.insight.InsightUtil;
import com.milavan.component.insight.base.InsightNodeDef;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.Switcher;
import com.milavan.sdk.base.utils.AppUtils;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.hybridx.ecology.api.offine.HxOfflineSdk;
import com.milavan.wireless.hybridx.ecology.api.panorama.HxPanoramaSdk;
import com.selraro.lib.dpermissions.DPermissionsManager;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.tag.utils.MeasureUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PermissionJumpUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity;
import com.weldaro.rider.activity.common.LoadingActivity;
import com.weldaro.rider.activity.fragment.delivering.DeliverFragment;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.PowerSaveManager;
import com.weldaro.rider.model.OrderTypeItem;
import com.weldaro.rider.mvp.base.BaseDaggerFragment;
import com.weldaro.rider.mvp.di.component.ActivityComponent;
import com.weldaro.rider.activity.order.OrderMapActivity;
import com.weldaro.rider.service.LocationUtils;
import com.weldaro.rider.utils.SortHelper;
import com.weldaro.rider.weex.FlashWeexManager;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *       派   订单列表页，混合h5内容。包含头部和页签切换
 */

@InsightNodeDef(
        type = 1000,
        moduleType = "native",
        desc = "订单列表【派】",
        key = "tab_pai"
)
@EFragment(resName = "dwd_layout_order_pool")
public class PaiOrderPoolFragment extends BaseDaggerFragment {

    /**
     * Shared-storage key that changeTab writes the chosen type id to and initOrderSelectTypes
     * reads back, so the selected tab survives a restart.
     */
    private static final String P_SELECTED_ORDER_PAI_TYPE_ID = "p_selected_order_pai_type_id";

    @ViewById(resName = "dwd_nv_cl")
    View rootView;

    View layoutError;

    @ViewById(resName = "dwd_tv_title")
    TextView tvTitle;

    @ViewById(resName = "title_bar_view")
    View titleBarView;

    @ViewById(resName = "dwd_layout_select")
    LinearLayout layoutSelect;

    @ViewById(resName = "layout_select_order_type")
    LinearLayout layputSelectOrderType;

    @ViewById(resName = "dwd_iv_group_manager")
    ImageView ivGroupManager;

    @ViewById(resName = "dwd_iv_search")
    ImageView ivSearch;

    @ViewById(resName = "dwd_iv_more")
    ImageView ivMore;

    @ViewById(resName = "dwd_iv_order_map")
    ImageView ivOrderMap;

    @ViewById(resName = "dwd_order_pool_layout")
    FrameLayout poolLayout;

    @ViewById(resName = "dwd_nv_bc")
    View navBarCoverView;

    @ViewById(resName = "rl_permission_check")
    RelativeLayout rlNoPermission;

    @ViewById(resName = "tv_permission")
    TextView tvPermission;

    /**
     * Selector row currently drawn bold in the main color. changeTab resets it to normal before
     * marking a new row. It stays null when only one type exists, because no rows are built then.
     */
    TextView tvCurrentSelected;
    /**
     * Child shown in layout_order_pool_content. updateRightMenu, getCurrentShowOrderType and the
     * search click compare it by reference against the cached fields below, so it only ever holds
     * one of those instances or null.
     */
    Fragment currentFragment = null;
    /**
     * These children are created on first request by getFragmentByTypeId and kept afterwards.
     * Switching back reuses the same instance, and with it its views and state.
     */
    OrderListFragment waimaiListFragment;
    Fragment cangPeiListListFragment;
    CommonWeexContainerFragment expressDispatchFragment;
    ImageView ivTask;
    CommonWeexContainerFragment sameCityFragment;

    /**
     * Type id of the visible tab: loaded from storage at init and updated by changeTab.
     */
    String selectedTypeId;

    @Override
    public void inject() {
        // getActivityComponent can return null, and injection is then skipped.
        ActivityComponent component = getActivityComponent();
        if (component != null) {
            component.inject(this);
        }
    }

    /**
     * Selectable types as id and label. The id picks the child in getFragmentByTypeId. With a
     * single entry, no rows are built and tapping the title does not open the panel.
     */
    private OrderTypeItem[] orderTypeItems = new OrderTypeItem[]{
            new OrderTypeItem("2", "派件"),
            new OrderTypeItem("4", "同城直送")
    };

    @Click(resName = {
            "dwd_iv_group_manager",
            "dwd_iv_search",
            "dwd_iv_more",
            "dwd_layout_select",
            "btn_apply_permission",
            "dwd_iv_task",
            "dwd_tv_title",
            "dwd_iv_order_map"
    })
    void onViewClick(View v) {
        // The title and the drop-down panel both toggle the selector, but only a title tap is
        // recorded as a dot.
        if (R.id.dwd_tv_title == v.getId() || v.getId() == R.id.dwd_layout_select) {
            showOrHideOrderSelectView();
            if (R.id.dwd_tv_title == v.getId()) {
                HxPanoramaSdk.getInstance().dotting("顶部title");
            }
        } else if (v.getId() == R.id.dwd_iv_order_map) {
            Intent i = new Intent(getActivity(), OrderMapActivity.class);
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            HxPanoramaSdk.getInstance().dotting("地图模式");
        } else if (R.id.dwd_iv_search == v.getId()) {
            // Search depends on the visible child. The waimai list toggles its own search view,
            // and the icon turns orange when searchViewClicked returns true. The cangpei list
            // opens a weex search page. Other children only record the dot.
            if (currentFragment == waimaiListFragment) {
                if (waimaiListFragment.searchViewClicked()) {
                    ivSearch.setImageResource(R.drawable.dwd_search_orange);
                } else {
                    ivSearch.setImageResource(R.drawable.dwd_search_gray);
                }
            } else if (currentFragment == cangPeiListListFragment) {
                FlashWeexManager.getInstance()
                        .startActivityFromWeex(getContext(), "cnCangpei/CangpeiSearchView.js");
            }
            HxPanoramaSdk.getInstance().dotting("搜索");
        } else if (R.id.dwd_iv_group_manager == v.getId()) {
            // After opening group management, DeliverFragment is flagged to reload so group
            // changes appear when the user returns. This applies only when that implementation is
            // the cached child.
            SortHelper.toGroupManager(null, true);
            if(cangPeiListListFragment instanceof  DeliverFragment){
                ((DeliverFragment)cangPeiListListFragment).setNeedRefresh();
            }
        } else if (R.id.dwd_iv_more == v.getId()) {
            OrderUtil.openURL("my-prefer");
        } else if (R.id.btn_apply_permission == v.getId()) {
            // GPS is handled first. If both GPS and permission are missing, this press only opens
            // location settings. Because onResume refreshes both flags, the next press then
            // requests the permission.
            if (gpsClosed) {
                Intent enableGps = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(enableGps, 0);
            } else if (noLocationPermission) {
                getPermission();
            }
        } else if (R.id.dwd_iv_task == v.getId()) {
            HxOfflineSdk.getInstance().offlineTaskList("确认签收", "confirm_sign");
        }
    }

    private void getPermission() {
        // Asks for fine location. If it is denied, the system permission screen opens with request
        // code 10000 so the user can grant it by hand.
        DPermissionsManager manager = new DPermissionsManager(this);
        manager.requestEach(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(permission -> {
            if (!permission.granted) {
                PermissionJumpUtil.openPermManageUI(getActivity(), 10000);
            }
        });
    }


    private void showOrHideOrderSelectView() {
        // Does nothing with a single type. layoutSelect being GONE means the panel is closed, so
        // this call opens it. The title tag records the open state, the arrow flips, and
        // showTabBar covers the launcher's bottom bar while the panel is open.
        if (orderTypeItems.length > 1) {
            boolean isShowSelectView = layoutSelect.getVisibility() == View.GONE;
            if (isShowSelectView) {
                tvTitle.setTag(true);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getContext().getResources().getDrawable(R.drawable.up_arrow), null);
                layoutSelect.setVisibility(View.VISIBLE);
                showTabBar(true);
            } else {
                tvTitle.setTag(false);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getContext().getResources().getDrawable(R.drawable.down_arrow), null);
                layoutSelect.setVisibility(View.GONE);
                showTabBar(false);
            }
        }
    }

    @AfterViews
    void initViews() {
        initOrderSelectTypes();
        if (ivGroupManager != null) {
            // Sets the first state of the group manager icon. updateRightMenu overrides it
            // whenever the visible child changes.
            ivGroupManager.setVisibility(Switcher.NEWPAI_LIST ? View.VISIBLE : View.GONE);
        }
        AppUtils.immerseWrap(rootView, R.color.app_bg_color);
        // Registered once the views are bound, so the sticky OrderListEvent finds them in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    private void showTabBar(boolean isShowSelectView) {
        BaseActivity activity = getAttachActivity();
        // Only LauncherActivity has a bottom bar to cover; with other hosts this does nothing.
        if (activity != null && activity instanceof LauncherActivity) {
            ((LauncherActivity) activity).setBottomBarCover(isShowSelectView, Integer.MIN_VALUE);
        }
    }


    private void initOrderSelectTypes() {
        Context context = getContext();
        // Returns early when not attached, and then no child is shown at all.
        if (context == null) {
            return;
        }
        if (layputSelectOrderType != null) {
            // Clears old rows so that running this again does not duplicate them.
            layputSelectOrderType.removeAllViews();
        }
        selectedTypeId = ShareStoreHelper.getString(context, P_SELECTED_ORDER_PAI_TYPE_ID);
        // Falls back to "2" when nothing is stored or the stored id is not in orderTypeItems, for
        // example an id saved for a type that is no longer listed.
        if (TextUtils.isEmpty(selectedTypeId) || invalidOrderTypeId(selectedTypeId)) {
            selectedTypeId = "2";
        }
        // All rows share this listener. Each row's tag carries its OrderTypeItem, and passing true
        // collapses the panel after the switch.
        View.OnClickListener listener = v -> {
            TextView tv = (TextView) v;
            OrderTypeItem orderType = (OrderTypeItem) v.getTag();
            changeTab(tv, orderType, true);
        };
        // With one type, the title shows its name with no arrow and no rows are created.
        if (orderTypeItems.length == 1) {
            OrderTypeItem item = orderTypeItems[0];
            tvTitle.setText(item.name);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            for (OrderTypeItem o : orderTypeItems) {
                TextView tv = new TextView(context);
                tv.setText(o.name);
                tv.setTextSize(16);
                // Only the row whose id equals selectedTypeId is highlighted, and it also sets the
                // title text.
                if (o.typeId != null && o.typeId.equals(selectedTypeId)) {
                    tvTitle.setText(o.name);
                    tvCurrentSelected = tv;
                    tv.setTextColor(context.getResources().getColor(R.color.dwd_main_color));
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tv.setTextColor(context.getResources().getColor(R.color.c_heading));
                }
                // Sizes are given in dp and converted to pixels: 16dp left padding and a 50dp row
                // height, set on both the view and its layout params.
                tv.setPadding((int) MeasureUtils.dp2px(context, 16), 0, 0, 0);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setHeight((int) MeasureUtils.dp2px(context, 50));
                tv.setTag(o);
                tv.setOnClickListener(listener);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) MeasureUtils.dp2px(getContext(), 50));
                if (layputSelectOrderType != null) {
                    layputSelectOrderType.addView(tv, params);
                }
            }
        }
        // Shows the child for the selected id. An id without a branch yields null, which
        // changeFragment ignores.
        changeFragment(getFragmentByTypeId(selectedTypeId));
    }

    private boolean invalidOrderTypeId(String orderTypeId) {
        // Linear scan that returns true when no item has this id. For example, "4" finds a match
        // and returns false.
        boolean invalid = true;
        for (OrderTypeItem o : orderTypeItems) {
            if (o.typeId.equals(orderTypeId)) {
                invalid = false;
                break;
            }
        }
        return invalid;
    }

    private void changeTab(TextView tv, OrderTypeItem orderTypeItem, boolean closeTabPanel) {
        // Null comes from the event path when the posted id matches no listed type; nothing
        // changes then.
        if (orderTypeItem == null) {
            return;
        }
        // The toggle assumes the panel is open, which holds for a row click. The event path passes
        // false and leaves the panel as it is.
        if (closeTabPanel) {
            showOrHideOrderSelectView();
        }
        // Saved before the switch, so the next initOrderSelectTypes restores this tab.
        ShareStoreHelper.putString(getContext(), P_SELECTED_ORDER_PAI_TYPE_ID, orderTypeItem.typeId);
        Fragment fr = getFragmentByTypeId(orderTypeItem.typeId);
        changeFragment(fr);
        // The previous row is always unstyled. When tv is null, as on the event path, no row is
        // highlighted until the next click.
        if (tvCurrentSelected != null) {
            tvCurrentSelected.setTextColor(getContext().getResources().getColor(R.color.dwd_order_type_normal));
            tvCurrentSelected.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (tv != null) {
            tvCurrentSelected = tv;
            tvCurrentSelected.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvCurrentSelected.setTextColor(getContext().getResources().getColor(R.color.dwd_main_color));
        }
        tvTitle.setText(orderTypeItem.name);
        selectedTypeId = orderTypeItem.typeId;
        // Power-save handling and the ORDER_TYPE_CLICK log happen first, then an Insight
        // "pai_change" action carrying name and typeId.
        changeOrderTypeExAction(orderTypeItem);
        Map<String, Object> map = new HashMap<>();
        map.put("name", orderTypeItem.name);
        map.put("typeId", orderTypeItem.typeId);
        InsightUtil.appendAction("pai_change", map);
    }

    private Fragment getFragmentByTypeId(String orderTypeId) {
        // Maps a type id to its child and creates it on first request. "1" gives the waimai list,
        // "2" the cangpei list, and "3" and "4" give weex containers with fixed bundle URLs. Any
        // other id returns null.
        Fragment fr = null;
        if ("1".equals(orderTypeId)) {
            if (waimaiListFragment == null) {
                waimaiListFragment = new com.weldaro.rider.activity.fragment.OrderListFragment_();
                waimaiListFragment.setAttachActivity(getAttachActivity());
            }
            fr = waimaiListFragment;
        } else if ("2".equals(orderTypeId)) {
            if (cangPeiListListFragment == null) {
                // Switcher.NEWPAI_LIST is read only at creation, so a later change of the switch
                // does not replace the cached instance. The attach activity is then set through
                // whichever type the instance has.
                cangPeiListListFragment = Switcher.NEWPAI_LIST ? new DeliverFragment() : new CangPeiListFragment_();
                if(cangPeiListListFragment instanceof BaseFragment){
                    ((BaseFragment)cangPeiListListFragment).setAttachActivity(getAttachActivity());
                }
                if(cangPeiListListFragment instanceof  DeliverFragment){
                    ((DeliverFragment)cangPeiListListFragment).setAttachActivity(getAttachActivity());
                }
            }
            fr = cangPeiListListFragment;
        } else if ("3".equals(orderTypeId)) {
            if (expressDispatchFragment == null) {
                expressDispatchFragment = CommonWeexContainerFragment_.builder().arg("bundleUrl", "express/ExpressMainView.js?orderType=7")
                        .build();
                expressDispatchFragment.setAttachActivity(getAttachActivity());
            }
            fr = expressDispatchFragment;
        } else if ("4".equals(orderTypeId)) {
            if (sameCityFragment == null) {
                sameCityFragment = CommonWeexContainerFragment_.builder().arg("bundleUrl", "boc/BocCityDeliveryView.js")
                        .build();
                sameCityFragment.setAttachActivity(getAttachActivity());
            }
            fr = sameCityFragment;
        }
        return fr;
    }

    private void changeFragment(Fragment newFragment) {
        // The same fragment or null starts no transaction, so the right menu is not refreshed
        // either.
        if (newFragment == currentFragment) {
            return;
        }

        if (newFragment == null) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();
        // The first time, a child is added with its class name as tag. Later it is only shown
        // again. The old child is hidden, not removed, so its views remain.
        if (!newFragment.isAdded()) {
            if (currentFragment == null) {
                // commitAllowingStateLoss lets a switch go through even after state has been
                // saved, at the cost that this transaction may not be restored.
                fm.beginTransaction().add(R.id.layout_order_pool_content, newFragment, newFragment.getClass().getName())
                        .commitAllowingStateLoss();
            } else {
                fm.beginTransaction().hide(currentFragment).add(R.id.layout_order_pool_content, newFragment, newFragment.getClass().getName()).commitAllowingStateLoss();
            }
        } else {
            if (currentFragment == null) {
                fm.beginTransaction().show(newFragment).commitAllowingStateLoss();
            } else {
                fm.beginTransaction().hide(currentFragment).show(newFragment).commitAllowingStateLoss();
            }
        }
        // Runs the commit at once, so the child is attached before currentFragment changes and
        // before updateRightMenu reads it.
        fm.executePendingTransactions();
        currentFragment = newFragment;

        updateRightMenu();
    }

    private void updateRightMenu() {
        // Icons by child: waimai shows only search; express and same-city show none; cangpei shows
        // search, more and map, plus group manager under the switch. Any exception, such as an
        // unbound view, is printed and ignored.
        try {
            if (currentFragment == waimaiListFragment) {
                ivSearch.setVisibility(View.VISIBLE);
                ivMore.setVisibility(View.GONE);
                ivOrderMap.setVisibility(View.GONE);
                ivGroupManager.setVisibility(View.GONE);
            } else if (currentFragment == expressDispatchFragment) {
                ivSearch.setVisibility(View.GONE);
                ivMore.setVisibility(View.GONE);
                ivOrderMap.setVisibility(View.GONE);
                ivGroupManager.setVisibility(View.GONE);
            } else if (currentFragment == cangPeiListListFragment) {
                ivSearch.setVisibility(View.VISIBLE);
                ivMore.setVisibility(View.VISIBLE);
                ivOrderMap.setVisibility(View.VISIBLE);
                ivGroupManager.setVisibility(Switcher.NEWPAI_LIST ? View.VISIBLE : View.GONE);
            } else if (currentFragment == sameCityFragment) {
                ivSearch.setVisibility(View.GONE);
                ivMore.setVisibility(View.GONE);
                ivOrderMap.setVisibility(View.GONE);
                ivGroupManager.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the top navigation cover in the given color, or makes it INVISIBLE, which keeps its
     * layout space. Does nothing before views are bound.
     */
    public void setTopBarCover(boolean isShow, int color) {
        if (navBarCoverView == null) {
            return;
        }
        if (isShow) {
            navBarCoverView.setVisibility(View.VISIBLE);
            navBarCoverView.setBackgroundColor(color);
        } else {
            navBarCoverView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Refreshed by refreshPermission in onCreate and on every resume. They are read by the
     * permission button, refreshPermissionView and onResume.
     */
    private boolean noLocationPermission = false;
    private boolean gpsClosed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in initViews and pairs with the unregister in onDestroy.
        refreshPermission();
        // Records whether the page started without location access. onResume uses this to restart
        // through LoadingActivity once both are available.
        entryWithoutPermission = noLocationPermission || gpsClosed;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on every resume, so returning from settings updates the panel.
        refreshPermission();
        refreshPermissionView();
        // While either is missing, the page stays on the permission panel and does nothing more.
        if(noLocationPermission ||gpsClosed){
            return;
        }
        try {
            if (entryWithoutPermission) {
                // Starts LoadingActivity and finishes the host, so the app restarts now that
                // location access exists. Tracking is then not started here.
                startActivity(new Intent(getContext(), LoadingActivity.class));
                getActivity().finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            long curretTime = SystemClock.currentThreadTimeMillis();
            // A non-zero stamp marks tracking as started, so later resumes skip this block. While
            // it is still 0, each resume tries again. Any exception is printed and ignored, which leaves
            // gpsOpen unchanged.
            if (lastStartTrackTime == 0) {
                LocationUtils.startTrack(getContext().getApplicationContext());
                lastStartTrackTime = curretTime;
                // Sets the application-wide gpsOpen flag only after startTrack returns without
                // throwing.
                DwdRiderApplication.getInstance().gpsOpen = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshPermission() {
        // Only ACCESS_FINE_LOCATION is checked, and only the GPS provider counts as enabled;
        // network location does not.
        boolean permissionDenied = PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        gpsClosed = !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        noLocationPermission = permissionDenied;
    }

    private void refreshPermissionView() {
        if (noLocationPermission || gpsClosed) {
            // Builds one newline-terminated line per missing item, GPS first, and shows the panel;
            // otherwise the panel is hidden.
            String text = "";
            if (gpsClosed) {
                text = text + "* GPS未开启（如未开启，您将无法获取订单信息，也无法参与配送）\n";
            }
            if (noLocationPermission) {
                text = text + "* 位置信息权限（如未开启，您将无法获取订单信息，也无法参与配送）\n";
            }
            tvPermission.setText(text);
            rlNoPermission.setVisibility(View.VISIBLE);
        } else {
            rlNoPermission.setVisibility(View.GONE);
        }
    }

    private long lastStartTrackTime = 0;
    private boolean entryWithoutPermission = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky and delivered on the main thread. On registration it receives the last OrderListEvent
     * posted, so a map-icon or tab-switch event posted before this fragment existed still applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(OrderListEvent rxEventMessage) {
        switch (rxEventMessage.type) {
            case SHOW_ORDER_LIST_RIGHT_MAP_ICON:
                // The message is cast to a HashMap. iconShow is turned into a string, so a Boolean
                // true and the string "true" both show the icon. channelName goes into the map
                // icon's tag and onto LauncherActivity.
                HashMap<String, Object> data = (HashMap<String, Object>) rxEventMessage.message;
                String iconShow = String.valueOf(data.get("iconShow"));
                String guideShow = String.valueOf(data.get("guideShow"));
                String channelName = (String) data.get("channelName");
                if ("true".equals(iconShow)) {
                    ivOrderMap.setTag(channelName);
                    ivOrderMap.setVisibility(View.VISIBLE);
                } else {
                    ivOrderMap.setVisibility(View.GONE);
                }
                if (getActivity() instanceof LauncherActivity) {
                    ((LauncherActivity) getActivity()).channelName = channelName;
                }
                break;
            case SWITCH_ORDER_TYPE_TAB:
                // The message is a type id string looked up in orderTypeItems. The switch keeps
                // the panel as it is and leaves no row highlighted.
                String orderTypeId = (String) rxEventMessage.message;
                OrderTypeItem item = null;
                for (OrderTypeItem o : orderTypeItems) {
                    if (o.typeId.equals(orderTypeId)) {
                        item = o;
                        break;
                    }
                }
                changeTab(null, item, false);
                break;
            default:
                break;
        }
    }

    private void changeOrderTypeExAction(OrderTypeItem orderTypeItem) {
        // Only type "1" turns off power-save mode. Every type logs ORDER_TYPE_CLICK with its name.
        if ("1".equals(orderTypeItem.typeId)) {
            PowerSaveManager.getInstance().tabChangeSetPowerSaveMode(false);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("name", orderTypeItem.name);
        LogAgent.logCommonLog("ORDER_TYPE_CLICK", params);
    }

    public String getCurrentShowOrderType() {
        // Reverse of getFragmentByTypeId by reference. Falls back to "1" when the visible child
        // matches none of the cached ones.
        if (currentFragment == waimaiListFragment) {
            return "1";
        } else if (currentFragment == cangPeiListListFragment) {
            return "2";
        } else if (currentFragment == expressDispatchFragment) {
            return "3";
        } else if (currentFragment== sameCityFragment){
            return "4";
        }
        return "1";
    }

    /**
     * Cached waimai list, which stays null until type "1" has been shown once.
     */
    public OrderListFragment getOrderListFragment() {
        return waimaiListFragment;
    }
}

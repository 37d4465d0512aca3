/*
 * Hosts the pickup task-pool tab. It binds a title bar, an order-type picker, a "more" menu and a
 * location-permission banner, and swaps a child fragment into the pool container according to the
 * selected order type. initViews reads the saved type id, builds the picker and hands the fragment
 * from getFragmentByTypeId to changeFragment. changeTab repeats that path when a picker row is
 * tapped or a sticky OrderListEvent arrives, and it saves the choice. onCreate and onResume
 * re-read location permission and GPS state into shared flags that drive the banner, a one-time
 * restart through LoadingActivity and the start of location tracking.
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
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.base.utils.AppUtils;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.wireless.hybridx.ecology.api.panorama.HxPanoramaSdk;
import com.milavan.wireless.hybridx.ecology.api.router.HxRouterSdk;
import com.milavan.wireless.panoramaservice.Panorama;
import com.selraro.lib.dpermissions.DPermissionsManager;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.tag.utils.MeasureUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PermissionJumpUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity;
import com.weldaro.rider.activity.common.LoadingActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.model.OrderTypeItem;
import com.weldaro.rider.mvp.base.BaseDaggerFragment;
import com.weldaro.rider.service.LocationUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面中：任务池Tab
 */
@Panorama(name="收件")
public class ShouOrderPoolFragmentOld extends BaseDaggerFragment implements IMutiFragment {

    /**
     * Key under which ShareStoreHelper keeps the last chosen type id; initOrderSelectTypes reads
     * it and changeTab writes it.
     */
    private static final String P_SELECTED_ORDER_SHOU_TYPE_ID = "p_selected_order_shou_type_id";
    
    /**
     * Created by getFragmentByTypeId on the first request for type "5" and reused after that.
     */
    CommonWeexContainerFragment doorCollectionFragment;
    View rootView;
    View titleBarView;
    View navBarCoverView;
    TextView tvTitle;
    LinearLayout layoutSelect;
    View layoutError;
    View searchBtn;
    
    View moreBtn;
  
    View moreLay;
   
    View moreMask;
    View btnHistory;
    
    View btnBatchPrint;
   
    LinearLayout layputSelectOrderType;
     RelativeLayout rlNoPermission;
    TextView tvPermission;

    FrameLayout poolLayout;

    /**
     * Created by getFragmentByTypeId on the first request for type "10" and reused after that, so
     * switching back shows the same instance instead of building a new one.
     */
    private BaseBgxWeexFragment takingFragment;
    
    /**
     * Picker row currently drawn bold; changeTab resets its style before it marks the newly chosen
     * row.
     */
    TextView tvCurrentSelected;
    /**
     * Child fragment now shown in the pool container; changeFragment compares against it to skip
     * repeat transactions and to know what to hide.
     */
    Fragment currentFragment = null;
    String selectedTypeId;

    /**
     * Holds a single entry, so the picker list is not built and showOrHideOrderSelectView does
     * nothing. Type ids here must match those getFragmentByTypeId recognises; for any other id
     * changeFragment receives null and leaves the container unchanged.
     */
    private OrderTypeItem[] orderTypeItems = new OrderTypeItem[]{
                    new OrderTypeItem("10","收件"),
    };

    /**
     * Set once in onCreate: true when the fragment started without location permission or with GPS
     * off.
     */
    private boolean entryWithoutPermission = false;
    /**
     * Zero means this instance has not started tracking yet; onResume starts it only while the
     * value is still zero.
     */
    private long lastStartTrackTime = 0;
    private boolean noLocationPermission = false;
    private boolean gpsClosed = false;

    /**
     * Dispatches clicks from the header, the menu and the permission banner by view id; the
     * navigation branches also record a dotting event. The more button opens the menu and its mask
     * together and covers the bottom bar, and a tap on the mask closes both and uncovers it.
     */
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.dwd_iv_search:
                CommonRouter.getInstance().launch("search_page");
                HxPanoramaSdk.getInstance().dotting("搜索");
                break;
            case R.id.dwd_iv_more:
                moreLay.setVisibility(View.VISIBLE);
                moreMask.setVisibility(View.VISIBLE);
                showTabBar(true);
                HxPanoramaSdk.getInstance().dotting("更多");
                break;
            case R.id.dwd_tv_title:
            case R.id.dwd_layout_select:
                showOrHideOrderSelectView();
                if (view.getId() == R.id.dwd_tv_title) {
                    HxPanoramaSdk.getInstance().dotting("顶部title");
                }
                break;
            // GPS is checked first: with GPS off the user goes to the system location settings,
            // and the runtime request is made only when GPS is on but permission is missing.
            case R.id.btn_apply_permission:
                if (gpsClosed) {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                } else if (noLocationPermission) {
                    getPermission();
                }
                break;
            case R.id.more_mask:
                moreMask.setVisibility(View.GONE);
                moreLay.setVisibility(View.GONE);
                showTabBar(false);
                break;
            case R.id.batch_print_btn:
                HxRouterSdk.getInstance().openPage("ns_batch_print_page",null);
                HxPanoramaSdk.getInstance().dotting("打印运单");
                break;
            case R.id.history_btn:
                CommonRouter.getInstance().launch("taking_history");
                HxPanoramaSdk.getInstance().dotting("收件历史");
                break;

        }
    }


    /**
     * Requests fine location on each call; if the user refuses, the app's permission management
     * screen opens with request code 10000 so access can be granted there.
     */
    private void getPermission() {
        DPermissionsManager dPermissionsManager =  new DPermissionsManager(this);
        dPermissionsManager.requestEach(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(permission -> {
              if (!permission.granted) {
                  PermissionJumpUtil.openPermManageUI(getActivity(), 10000);
              }
        });


    }

    /**
     * Toggles the picker based on its current visibility. Opening it swaps the title arrow to up
     * and covers the bottom bar, and closing it reverses both; the tag on tvTitle mirrors the open
     * state.
     */
    private void showOrHideOrderSelectView() {
        if (orderTypeItems.length > 1) {
            boolean show = layoutSelect.getVisibility() == View.GONE;
            if (show) {
                tvTitle.setTag(true);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getAttachActivity().getResources().getDrawable(R.drawable.up_arrow), null);
                layoutSelect.setVisibility(View.VISIBLE);
                showTabBar(true);
            } else {
                tvTitle.setTag(false);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getAttachActivity().getResources().getDrawable(R.drawable.down_arrow), null);
                layoutSelect.setVisibility(View.GONE);
                showTabBar(false);
            }
        }
    }
    /**
     * Resolves a router key into the page URL that is passed to the taking fragment.
     */
    private String getUrl(String key) {
        return RouterHelper.getInstance().getUrlByKey(key);
    }

    /**
     * Must run after the views are bound, because initOrderSelectTypes writes to tvTitle and the
     * picker container and immerseWrap uses rootView.
     */
    void initViews() {
        initOrderSelectTypes();
        AppUtils.immerseWrap(rootView, "#e8ebf2");
    }

    /**
     * Only a LauncherActivity host has a bottom bar to cover; with any other host, or with no
     * attached activity, nothing happens.
     */
    private void showTabBar(boolean show) {
        BaseActivity activity = getAttachActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof LauncherActivity) {
            ((LauncherActivity )activity).setBottomBarCover(show,Integer.MIN_VALUE);
        }
    }

    /**
     * Rebuilds the picker from scratch, and removing the old rows first prevents duplicates on a
     * repeat call. An empty saved id, or one not found in orderTypeItems, falls back to "10"; for
     * example a stored "5" is missing from the one-item array, so "10" is used.
     */
    private void initOrderSelectTypes() {
        if (layputSelectOrderType != null) {
            layputSelectOrderType.removeAllViews();
        }
        selectedTypeId = ShareStoreHelper.getString(getContext(), P_SELECTED_ORDER_SHOU_TYPE_ID);
        if (TextUtils.isEmpty(selectedTypeId) || invalidOrderTypeId(selectedTypeId)) {
            selectedTypeId = "10";
        }
        View.OnClickListener listener = view -> changeTab((TextView) view, (OrderTypeItem) view.getTag(), true);


        // With one type the title simply shows its name and the arrow is removed, since there is
        // nothing to choose.
        if (orderTypeItems.length == 1){
            OrderTypeItem typeItem = orderTypeItems[0];
            tvTitle.setText(typeItem.name);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            for (OrderTypeItem typeItem : orderTypeItems) {
                TextView textView = new TextView(getContext());
                textView.setText(typeItem.name);
                textView.setTextSize(16F);
                // The matching row is drawn bold in the main colour and its name becomes the
                // title; all other rows use the heading colour.
                if (typeItem.typeId !=null && typeItem.typeId.equals(selectedTypeId)) {
                    tvTitle.setText(typeItem.name);
                    tvCurrentSelected = textView;
                    textView.setTextColor(getAttachActivity().getResources().getColor(R.color.dwd_main_color));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    textView.setTextColor(getAttachActivity().getResources().getColor(R.color.c_heading));
                }

                // Each row is 50dp tall with 16dp of left padding; dp2px converts both values to
                // pixels for the screen density.
                textView.setPadding((int) MeasureUtils.dp2px(getContext(), 16F), 0, 0, 0);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setHeight((int) MeasureUtils.dp2px(getContext(), 50F));
                textView.setTag(typeItem);
                textView.setOnClickListener(listener);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) MeasureUtils.dp2px(getContext(), 50F));
                if (layputSelectOrderType != null) {
                    layputSelectOrderType.addView(textView, params);
                }
            }
        }
        // Shows the fragment for the resolved id whether or not picker rows were built.
        changeFragment(getFragmentByTypeId(selectedTypeId));
    }

    /**
     * Returns true when no entry has exactly this id; "10" matches the only entry and gives false.
     */
    private boolean invalidOrderTypeId(String typeId) {
        for (OrderTypeItem typeItem : this.orderTypeItems) {
            if (typeItem.typeId.equals(typeId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Main path for switching type. It can close the picker, then saves the id, swaps the
     * fragment, restyles the rows, and updates the title and selectedTypeId before logging. A null
     * item returns before any change. When called from an event, textView is null, so the previous
     * row is unstyled but no new row is highlighted.
     */
    private void changeTab(TextView textView, OrderTypeItem orderTypeItem, boolean showSelectBar) {
        if (orderTypeItem == null) {
            return;
        }
        if (showSelectBar) {
            showOrHideOrderSelectView();
        }
        ShareStoreHelper.putString(getContext(), P_SELECTED_ORDER_SHOU_TYPE_ID, orderTypeItem.typeId);

        changeFragment(getFragmentByTypeId(orderTypeItem.typeId));

        if (tvCurrentSelected != null) {
            tvCurrentSelected.setTextColor(getAttachActivity().getResources().getColor(R.color.dwd_order_type_normal));
            tvCurrentSelected.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        if (textView != null) {
            tvCurrentSelected = textView;
            tvCurrentSelected.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvCurrentSelected.setTextColor(getAttachActivity().getResources().getColor(R.color.dwd_main_color));
        }

        if (tvTitle != null) {
            tvTitle.setText(orderTypeItem.name);
        }
        selectedTypeId = orderTypeItem.typeId;
        changeOrderTypeExAction(orderTypeItem);
    }

    /**
     * Maps "10" to the taking fragment, configured through its argument bundle, and "5" to the
     * door-collection container; any other id returns null.
     */
    private Fragment getFragmentByTypeId(String typeId) {
        Fragment fragment = null;

        if ("10".equals(typeId)) {
            if (takingFragment == null) {
                Bundle takingBundle = new Bundle();
                takingBundle.putString("key", "tab_curisor_task");
                takingBundle.putString("url", getUrl("tab_curisor_task"));
                takingBundle.putBoolean("hidePlaceholder",true);
                takingFragment = new BaseBgxWeexFragment();
                takingFragment.setArguments(takingBundle);
            }
            fragment = takingFragment;
        } else if ("5".equals(typeId)) {
            if (doorCollectionFragment == null) {
                doorCollectionFragment = CommonWeexContainerFragment_.builder()
                        .arg("bundleUrl", "boc/BocCollectionView.js")
                        .build();
                doorCollectionFragment.setAttachActivity(getAttachActivity());
            }
            fragment = doorCollectionFragment;
        }
        return fragment;
    }


    /**
     * Does nothing when the target is null or already current. A fragment that has not been added
     * is added under its class name and the current one is hidden; one that is already added is
     * only shown. commitAllowingStateLoss lets the switch go through even after the state has been
     * saved.
     */
    private void changeFragment(Fragment fragment) {
        if (fragment == currentFragment) {
            return;
        }
        if (fragment == null) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        if (!fragment.isAdded()) {
            if (currentFragment == null) {
                fm.beginTransaction().add(R.id.layout_order_pool_content, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
            } else {
                fm.beginTransaction().hide(currentFragment).add(R.id.layout_order_pool_content, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
            }
        } else {
            if (currentFragment == null) {
                fm.beginTransaction().show(fragment).commitAllowingStateLoss();
            } else {
                fm.beginTransaction().hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
        }
        // Runs the transaction at once, so the child fragment is attached before currentFragment
        // is updated and before callers continue.
        fm.executePendingTransactions();
        currentFragment = fragment;
    }


    @Override
    public void inject() {

    }


    /**
     * entryWithoutPermission is captured right after refreshPermission, so it reflects access at
     * creation time and does not change afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        refreshPermission();
        entryWithoutPermission = noLocationPermission || gpsClosed;
    }

    /**
     * Flags are re-read on each resume because the user may have changed them in settings. The
     * banner is updated before the early return, so it stays visible while either item is missing.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshPermission();
        refreshPermissionView();

        if (noLocationPermission || gpsClosed) {
            return;
        }

        try {
            // A fragment that started without access restarts through LoadingActivity and finishes
            // its host once access is available, so tracking below is not started in that case.
            if (entryWithoutPermission) {
                Intent intent = new Intent(getContext(), LoadingActivity.class);
                startActivity(intent);
                getActivity().finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tracking starts only on a resume with access while lastStartTrackTime is still zero; the
        // field then takes the current reading and the application's gpsOpen flag is set.
        try {
            long now = SystemClock.currentThreadTimeMillis();
            if (this.lastStartTrackTime == 0) {
                LocationUtils.startTrack(getContext().getApplicationContext());
                lastStartTrackTime = now;
                DwdRiderApplication.getInstance().gpsOpen = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Recomputes both flags from the system on each call: permission through ContextCompat, and
     * GPS from whether the GPS provider is enabled.
     */
    private void refreshPermission() {
        noLocationPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
        LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        gpsClosed = !lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Adds one bulleted line for each missing item, GPS first; with both missing the banner shows
     * two lines, each ending in a newline.
     */
    private void refreshPermissionView() {
        if (noLocationPermission || gpsClosed) {
            String msg = "";
            if (gpsClosed) {
                msg += "* GPS未开启（如未开启，您将无法获取订单信息，也无法参与配送）" + "\n";
            }
            if (noLocationPermission) {
                msg += "* 位置信息权限（如未开启，您将无法获取订单信息，也无法参与配送）" + "\n";
            }
            tvPermission.setText(msg);
            rlNoPermission.setVisibility(View.VISIBLE);
        } else {
            rlNoPermission.setVisibility(View.GONE);
        }
    }

    /**
     * Unregisters from the bus, matching the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscription, so an event posted before registration is delivered when onCreate
     * registers; delivery is on the main thread because the handler updates views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderListEvent event) {
        switch (event.type) {
            case SWITCH_ORDER_TYPE_TAB:
                // The message is expected to be a String type id. An id not found in
                // orderTypeItems leaves orderTypeItem null, and changeTab then ignores the event.
                String typeId = (String) event.message;
                OrderTypeItem orderTypeItem = null;
                for (OrderTypeItem typeItem : orderTypeItems) {
                    if (typeItem.typeId.equals(typeId)) {
                        orderTypeItem = typeItem;
                        break;
                    }
                }
                changeTab(null, orderTypeItem, false);
                break;
        }
    }

    /**
     * Logs the chosen type's name under ORDER_TYPE_CLICK.
     */
    private void changeOrderTypeExAction(OrderTypeItem orderTypeItem) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", orderTypeItem.name);
        LogAgent.logCommonLog("ORDER_TYPE_CLICK", map);
    }

    /**
     * Finds the type by identity with the cached fragments: "5" or "10", or an empty string when
     * nothing is shown or the fragment matches neither.
     */
    public String getCurrentShowOrderType() {
        String showOrderType = "";
        if (currentFragment == null) {
            return showOrderType;
        }
        if (currentFragment == doorCollectionFragment) {
            showOrderType = "5";
        } else if (currentFragment == takingFragment) {
            showOrderType = "10";
        }
        return showOrderType;
    }

    @Override
    public Fragment getCurrent() {
        return currentFragment;
    }
}

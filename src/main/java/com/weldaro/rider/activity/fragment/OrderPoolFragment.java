/*
 * Drives the rider's order-pool screen: a title bar with tabs and a dropdown of order types sits
 * above a container that shows one child fragment per order type. initViews builds the child
 * fragments, then querySelectOrderType loads the rider's types. These come from the server, from a
 * per-rider cache when the call fails, or as a fixed single type in retail mode.
 * initOrderSelectTypes then builds the dropdown, restores the saved selection and shows its
 * fragment. Tab clicks, EventBus events and changeType each save the chosen typeId, swap fragments
 * through changeFragment and adjust the right-hand icons. onResume gates the screen on location
 * permission and GPS, and a push listener lights a dot on the receive tab.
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
import android.support.annotation.NonNull;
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

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;
import com.milavan.cs.base.WXContainerFragment;
import com.milavan.sdk.router.RouterHelper;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.tag.utils.MeasureUtils;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PermissionJumpUtil;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity2;
import com.weldaro.rider.activity.common.LoadingActivity;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.config.UrlConfig;
import com.weldaro.rider.dialog.ScanSelectActivity;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.PowerSaveManager;
import com.weldaro.rider.model.OrderTypeItem;
import com.weldaro.rider.model.OrderTypeResult;
import com.weldaro.rider.mvp.base.BaseDaggerFragment;
import com.weldaro.rider.mvp.di.component.ActivityComponent;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.service.LocationUtils;
import com.weldaro.rider.weex.FlashWeexManager;
import com.litesuits.common.utils.HandlerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@EFragment(R.layout.dwd_fragment_order_pool)
public class OrderPoolFragment extends BaseDaggerFragment {
    /**
     * Preference key for the last chosen typeId. initOrderSelectTypes, changeTab and changeType
     * all write it, and initOrderSelectTypes reads it back to restore the tab.
     */
    private static final String P_SELECTED_ORDER_TYPE_ID = "p_selected_order_type_id";
    
    /**
     * 接单tab的类型id
     */
    public static final int TYPE_ID_TAKING = 10;
    /**
     * Container for the dropdown of order types. Clicking it anywhere closes the dropdown.
     */
    @ViewById(R.id.dwd_layout_select)
    LinearLayout layoutSelect;
    /**
     * Holds one TextView per entry of orderTypes. initOrderSelectTypes empties and refills it on
     * every load.
     */
    @ViewById(R.id.layput_select_order_type)
    LinearLayout layputSelectOrderType;
    /**
     * The tag holds a Boolean that is true while the dropdown is open. With exactly one order
     * type, the title itself acts as that type's tab.
     */
    @ViewById(R.id.dwd_tv_title)
    TextView tvTitle;
    /**
     * Shown only when the loaded types include typeId "2". Its tag then holds that OrderTypeItem,
     * which changeTab reads on click.
     */
    @ViewById(R.id.dwd_tv_send)
    TextView tvSend;
    @ViewById(R.id.dwd_frame_receive)
    FrameLayout frameReceive;
    /**
     * Its tag holds receiveItem, the fixed tab for TYPE_ID_TAKING.
     */
    @ViewById(R.id.dwd_tv_receive)
    TextView tvReceive;
    /**
     * Dot on the receive tab. showNotice makes it visible when a matching push arrives, and a
     * click on the receive tab hides it.
     */
    @ViewById(R.id.dwd_view_receive)
    View viewReceive;
    @ViewById(R.id.dwd_iv_search)
    ImageView ivSearch;
    /**
     * Its tag holds the channel name from the last SHOW_ORDER_LIST_RIGHT_MAP_ICON event. The click
     * handler posts that name when the warehouse list is not showing.
     */
    @ViewById(R.id.dwd_iv_order_map)
    ImageView ivOrderMap;
    @ViewById(R.id.dwd_iv_question)
    ImageView ivQuestion;
    @ViewById(R.id.dwd_iv_scan)
    ImageView ivScan;
    /**
     * Cover over the navigation bar, controlled from outside through setTopBarCover.
     */
    @ViewById(R.id.dwd_nav_bar_mask)
    View navBarCoverView;
    /**
     * One-time search hint. It stays hidden once the "cangpei_search_guide" flag is stored.
     */
    @ViewById(R.id.dwd_iv_search_guide)
    ImageView ivSearchGuide;
    @ViewById(R.id.dwd_label_title_bar)
    View titleBarView;
    /**
     * Container of the child fragments. The retail branch of updateRightMenu sets its top margin
     * to 0.
     */
    @ViewById(R.id.layout_order_pool)
    FrameLayout poolLayout;
    @ViewById(R.id.layout_error)
    View layoutError;
    /**
     * Overlay shown by refreshPermissionView while permission is missing or GPS is off.
     * updateRightMenu also checks it before showing the search hint.
     */
    @ViewById(R.id.rl_no_permission)
    RelativeLayout rlNoPermission;
    @ViewById(R.id.tv_permission)
    TextView tvPermission;


    /**
     * Child fragments, created once in initViews. updateRightMenu and getCurrentShowOrderType
     * compare currentFragment against these instances by identity.
     */
    OrderListFragment orderListFragment;
    CangPeiListFragment cnOrderListFragment;
    CommonWeexContainerFragment cnCangPeiFragment;
    CommonWeexContainerFragment expressDispatchFragment;
    CommonWeexContainerFragment sameCityFragment;
    CommonWeexContainerFragment doorCollectionFragment;
    CommonWeexContainerFragment retailFragment;
    //长链任务
    private WXContainerFragment takingFragment;
    /**
     * The child fragment now visible, or null before the first changeFragment. Each switch
     * compares the new fragment against it.
     */
    Fragment currentFragment = null;
    /**
     * Size of the full server list, including typeId "2", so it can exceed orderTypes.size() by
     * one.
     */
    private int orderTypeCount = 0;
    /**
     * True when the last loaded list held typeId "2". It decides whether tvSend shows and which
     * tab is the default.
     */
    boolean hasSend = false;
    OrderTypeItem sendItem;
    /**
     * Fixed tab item, refilled on every load with TYPE_ID_TAKING and stored in the tag of
     * tvReceive.
     */
    OrderTypeItem receiveItem = new OrderTypeItem();
    /**
     * Loaded types other than "2". These fill the dropdown and the title. For example, server
     * types [1,2,3] leave [1,3] here.
     */
    List<OrderTypeItem> orderTypes = new ArrayList<>();
    /**
     * Tab or dropdown entry that is now highlighted. changeTab resets its style before
     * highlighting the next one.
     */
    TextView tvCurrentSelected;
    /**
     * typeId of the shown tab. showNotice reads it to decide whether to light the dot, and
     * onHiddenChanged reads it to decide whether to forward.
     */
    String selectedTypeId;
    @Override
    public void inject() {
        // The component can be null, for example when no host activity supplies one; injection is
        // then skipped.
        ActivityComponent activityComponent = getActivityComponent();
        if(activityComponent != null){
            activityComponent.inject(this);
        }
    }

    @Click({ R.id.dwd_layout_select, R.id.dwd_iv_scan, R.id.dwd_iv_search, R.id.dwd_iv_order_map, R.id.dwd_iv_question, R.id.dwd_iv_search_guide,
            R.id.dwd_tv_title, R.id.dwd_tv_send, R.id.dwd_frame_receive, R.id.dwd_tv_receive, R.id.btn_refresh,R.id.btn_apply_permission})
    void onViewClick(View view) {
        // One handler for every bound click; the view id chooses the action.
        switch (view.getId()) {
            case R.id.dwd_layout_select:
                showOrHideOrderSelectView(false);
                break;
            case R.id.dwd_tv_title:
                // With a single type there is nothing to pick from, so a title click selects that
                // type directly.
                if (orderTypes.size() == 1)
                {
                    changeTab(tvTitle,orderTypes.get(0));
                }else {
                    // A null tag, before the first toggle, counts as closed, so the first click
                    // opens the dropdown.
                    Boolean values = (Boolean) tvTitle.getTag();
                    if (values != null && values)
                    {
                        showOrHideOrderSelectView(false);
                    }else {
                        showOrHideOrderSelectView(true);
                    }
                }
                break;
            case R.id.dwd_tv_send:
                // The tag is set only by initOrderSelectTypes; before that, changeTab gets null
                // and returns at once.
                changeTab(tvSend, tvSend.getTag());
                break;
            case R.id.dwd_frame_receive:
            case R.id.dwd_tv_receive:
                // The dot is hidden before switching, so visiting the receive tab clears the
                // notice.
                viewReceive.setVisibility(View.GONE);
                changeTab(tvReceive, tvReceive.getTag());
                break;
            case R.id.dwd_iv_search:
                // searchViewClicked reports the search state of the order list, and the icon is
                // tinted to match. The warehouse list instead opens its own Weex search page.
                if (currentFragment == orderListFragment){
                    if (orderListFragment.searchViewClicked()) {
                        ivSearch.setImageResource(R.drawable.dwd_search_orange);
                    } else {
                        ivSearch.setImageResource(R.drawable.dwd_search_gray);
                    }
                } else if (currentFragment == cnOrderListFragment){
                    FlashWeexManager.getInstance().startActivityFromWeex(getContext(), "cnCangpei/CangpeiSearchView.js");
                }
                break;
            case R.id.dwd_iv_scan:
                startActivity(new Intent(getContext(), ScanSelectActivity.class));
                break;
            case R.id.dwd_iv_order_map:
                if (currentFragment == cnOrderListFragment){
                    FlashWeexManager.getInstance().startActivityFromWeex(getContext(), "cnCangpei/orderGroupMapView.js?orderType=6&guideKey=orderGroupMapPageGuide");
                }else {
                    // May be null if no map-icon event has arrived yet.
                    String channelName = (String) view.getTag();
                    NativeNotifyModule.getInstance().postMessage(channelName, null);
                }
                break;
            case R.id.dwd_iv_question:
                Intent intent = new Intent(getContext(), WebviewActivity_.class);
                intent.putExtra("WEBVIEW_URL", UrlConfig.riderOrderQuestionWiki);
                startActivity(intent);
                break;
            case R.id.dwd_iv_search_guide:
                ivSearchGuide.setVisibility(View.GONE);
                // The stored flag stops updateRightMenu from showing the hint again.
                ShareStoreHelper.putBoolean(getContext(), "cangpei_search_guide", true);
                break;
            case R.id.btn_refresh:
                // Retry button of the error layout; it reruns the whole type query.
                querySelectOrderType();
                break;
            case R.id.btn_apply_permission:
                // GPS takes priority: with both problems, the location settings screen opens
                // first. The permission screen is reached on a later tap, after onResume rechecks.
                if (gpsClosed) {
                    startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                } else if (noLocationPermission) {
                    PermissionJumpUtil.openPermManageUI(getActivity(), 10000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The tag on tvTitle records the open state for the next title click. The arrow follows that
     * state, and with a single type the arrow is removed.
     */
    private void showOrHideOrderSelectView(boolean isShow)
    {
        if (isShow)
        {
            tvTitle.setTag(true);

            if (orderTypes.size() == 1)
            {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }else {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getAttachActivity().getResources().getDrawable(R.drawable.up_arrow), null);
            }
            layoutSelect.setVisibility(View.VISIBLE);
        }else {
            tvTitle.setTag(false);

            if (orderTypes.size() == 1)
            {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }else {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getAttachActivity().getResources().getDrawable(R.drawable.down_arrow), null);
            }
            layoutSelect.setVisibility(View.GONE);
        }
    }

    @UiThread
    void initViews() {
        if (orderListFragment == null){
            orderListFragment = new OrderListFragment_();
            orderListFragment.setAttachActivity(getAttachActivity());
        }
        if (cnOrderListFragment == null){
            cnOrderListFragment = new CangPeiListFragment_();
            cnOrderListFragment.setAttachActivity(getAttachActivity());
        }
        if (cnCangPeiFragment == null){
            // Each Weex container takes its page through the "bundleUrl" argument. The express
            // page also carries orderType=7 in its query string.
            cnCangPeiFragment = CommonWeexContainerFragment_.builder().arg("bundleUrl", "cnCangpei/CangpeiListView.js").build();
            cnCangPeiFragment.setAttachActivity(getAttachActivity());
        }
        if (expressDispatchFragment == null){
            expressDispatchFragment = CommonWeexContainerFragment_.builder().arg("bundleUrl", "express/ExpressMainView.js?orderType=7").build();
            expressDispatchFragment.setAttachActivity(getAttachActivity());
        }
        if (sameCityFragment == null){
            sameCityFragment = CommonWeexContainerFragment_.builder().arg("bundleUrl", "boc/BocCityDeliveryView.js").build();
            sameCityFragment.setAttachActivity(getAttachActivity());
        }
        if (doorCollectionFragment == null){
            doorCollectionFragment = CommonWeexContainerFragment_.builder().arg("bundleUrl", "boc/BocCollectionView.js").build();
            doorCollectionFragment.setAttachActivity(getAttachActivity());
        }
        if (retailFragment == null){
            retailFragment = CommonWeexContainerFragment_.builder().arg("bundleUrl", "retail/delivery_list/delivery_list.js").build();
            retailFragment.setAttachActivity(getAttachActivity());
        }
        if (takingFragment == null) {
            //走长链抽单逻辑由该weex页面的js展示
            Bundle args = new Bundle();
            // The URL comes from the router and may be null (see getUrl). The key is passed along
            // with it to the container.
            String bundleUrl = getUrl("tab_curisor_task");
            args.putString("key", "tab_curisor_task");
            args.putString("url", bundleUrl);
            args.putBoolean("hidePlaceholder", true);
            takingFragment = new WXContainerFragment();
            takingFragment.setArguments(args);
        }
        // Must run after the fragments exist, because selecting a tab maps the typeId to one of
        // these fields.
        querySelectOrderType();
    }

    @Nullable
    private String getUrl(@NonNull String weexTagTakeTask) {
        return RouterHelper.getInstance().getUrlByKey(weexTagTakeTask);
    }

    /**
     * 查询骑手订单类型(多个)
     */
    private void querySelectOrderType()
    {
        // Retail mode skips the network and the cache. It builds a one-entry result with typeId
        // "6", which initOrderSelectTypes then shows as the only dropdown item.
        if (DwdRiderApplication.getInstance().isRetail())
        {
            OrderTypeResult orderTypeResult = new OrderTypeResult();
            List<OrderTypeItem> orderTypeItems = new ArrayList<>();
            OrderTypeItem orderTypeItem = new OrderTypeItem();
            orderTypeItem.typeId="6";
            orderTypeItem.name="配送任务";
            orderTypeItems.add(orderTypeItem);
            orderTypeResult.orderTypes = orderTypeItems;
            initOrderSelectTypes(orderTypeResult);
            orderListFragmentConfig(orderTypeResult);
            return;
        }
        // Anonymous executor: excute supplies the call for the rider's city and rider id, and
        // start delivers the result or error to the listener below.
        RpcExcutor<OrderTypeResult> rpcExcutor = new RpcExcutor<OrderTypeResult>(getAttachActivity(), 0) {
            @Override
            public Call excute(Object... args) {
                return rpcApi.getRiderOrderType(DwdRiderApplication.getInstance().getCityId(),DwdRiderApplication.getInstance().getRiderId());
            }
        };
        // Runs without a progress dialog.
        rpcExcutor.setShowProgressDialog(false);
        rpcExcutor.start(new ApiListener<OrderTypeResult>() {
            @Override
            public void onRpcFinish(OrderTypeResult result, Object... args) {
                // The callback can arrive after the fragment is detached. Touching views or
                // getAttachActivity then would act on a dead screen, so it returns.
                if (getActivity() == null || !isAdded())
                {
                    return;
                }
                if(layoutError!=null){
                    layoutError.setVisibility(View.GONE);
                }
                //缓存值
                String riderId = DwdRiderApplication.getInstance().getRiderId(); //riderId用以区分骑手
                // The cache key holds the riderId, so each rider on the device keeps a separate
                // last-good list for the error path.
                ShareStoreHelper.putString(getAttachActivity(),"ORDER_TYPE_RESULT_CACHE_" + riderId, JsonUtils.toJSONString(result));
                initOrderSelectTypes(result);
                orderListFragmentConfig(result);
            }


            @Override
            public void onRpcException(int code, String errorMsg, String traceInfo, Object... args) {
                if (getActivity() == null || !isAdded())
                {
                    return;
                }
                String riderId = DwdRiderApplication.getInstance().getRiderId();//riderId用以区分骑手
                String rpcResult = ShareStoreHelper.getString(getAttachActivity(), "ORDER_TYPE_RESULT_CACHE_" + riderId);//缓存值
                boolean showError = true;//抛异常时展示什么页面
                if (!TextUtils.isEmpty(rpcResult)) {
                //使用缓存值
                    OrderTypeResult cacheOrderTypeResult = JsonUtils.parseObject(rpcResult, OrderTypeResult.class);
                    if(cacheOrderTypeResult!=null){
                        initOrderSelectTypes(cacheOrderTypeResult);
                        orderListFragmentConfig(cacheOrderTypeResult);
                        if(layoutError!=null){
                            layoutError.setVisibility(View.GONE);
                        }
                        showError = false;
                    }
                }
                if(showError&&layoutError!=null){
                    layoutError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Rebuilds the tab state from a type list. Example: types [1,2,3] with no saved choice set
     * hasSend true and orderTypes [1,3], default to "2", and simulate a click on tvSend.
     */
    private void initOrderSelectTypes(OrderTypeResult result)
    {
        // The dropdown is emptied before the early returns below, so an empty result leaves it
        // blank but keeps the earlier orderTypes and selection.
        if (layputSelectOrderType != null) {
            layputSelectOrderType.removeAllViews();
        }
        if (tvTitle == null){
            return;
        }
        // A null or empty list changes nothing else; the screen keeps its earlier state.
        if (result == null || result.orderTypes == null || result.orderTypes.size() <= 0) {
            return;
        }
        orderTypes.clear();
        hasSend = false;
        for (OrderTypeItem item : result.orderTypes) {
            // Type "2" never goes into the dropdown; it has its own tab, tvSend.
            if ("2".equals(item.typeId))
            {
                hasSend = true;
                sendItem = item;
                tvSend.setTag(item);
            }else {
                orderTypes.add(item);
            }
        }
        tvSend.setVisibility(hasSend ? View.VISIBLE : View.GONE);
        //固定增加一个接单TAB，有订单通知过来时蓝点展示在接单tab上
        receiveItem.typeId = String.valueOf(TYPE_ID_TAKING);
        receiveItem.name = "裹裹揽收";
        tvReceive.setTag(receiveItem);
        orderTypeCount = result.orderTypes.size();
        // If the only type is "2", the list here is empty and the title is hidden.
        tvTitle.setVisibility(orderTypes.size()==0?View.GONE : View.VISIBLE);
        if (orderTypes.size() == 1)
        {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvTitle.setText(orderTypes.get(0).name);
        }else {//超出一个订单类型
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, getAttachActivity().getResources().getDrawable(R.drawable.down_arrow), null);
        }
        //选中值
        selectedTypeId = ShareStoreHelper.getString(getContext(), P_SELECTED_ORDER_TYPE_ID);
        // Choice rules: with nothing saved, pick "2" if present, else TYPE_ID_TAKING. A saved "2"
        // (when still offered) or TYPE_ID_TAKING is kept. Any other saved id is kept only if still
        // in orderTypes.
        if (TextUtils.isEmpty(selectedTypeId)){
            //未记录过选中的tab，优先展示为切单配送
            selectedTypeId = hasSend?"2": String.valueOf(TYPE_ID_TAKING);
        }else if((hasSend && "2".equals(selectedTypeId))||String.valueOf(TYPE_ID_TAKING).equals(selectedTypeId))
        {
            //有记录且为切单配送或接单,不需要特殊处理
        }else{//有记录,且为其它taskType
            // A saved id that is no longer offered, such as "4" after the server stops sending it,
            // falls back to the same default as the empty case.
            boolean find = false;
            for (OrderTypeItem item : orderTypes) {
                if (item.typeId == null) {
                    continue;
                }
                if (item.typeId.equals(selectedTypeId)) {
                    selectedTypeId = item.typeId;
                    find = true;//该类型在配置范围内，显示记录的tab
                    break;
                }
            }
            if (!find) {
                //该类型已不在配置范围内，切换为第一tab
                selectedTypeId = hasSend ? "2" : String.valueOf(TYPE_ID_TAKING);

            }
        }
        // One listener serves every entry; the entry's OrderTypeItem travels in its tag.
        View.OnClickListener listener = v -> changeTab((TextView)v,v.getTag());
        for (OrderTypeItem item:orderTypes)
        {
            TextView tvChannel = new TextView(getContext());
            tvChannel.setText(item.name);
            tvChannel.setTextSize(16);
            // Marks the entry matching the choice and copies its name into the title. If the
            // choice is "2" or TYPE_ID_TAKING, no entry matches and tvCurrentSelected keeps its
            // old value.
            if (item.typeId!=null&&item.typeId.equals(selectedTypeId))
            {
                tvTitle.setText(item.name);
                tvCurrentSelected = tvChannel;
                tvChannel.setTextColor(getAttachActivity().getResources().getColor(R.color.c_primary));
            }
            else
            {
                tvChannel.setTextColor(getAttachActivity().getResources().getColor(R.color.c_heading));
            }
            // Sizes are given in dp and converted to pixels: 16dp left and top padding, 40dp
            // height, 10dp bottom margin.
            tvChannel.setPadding((int) MeasureUtils.dp2px(getContext(), 16), (int) MeasureUtils.dp2px(getContext(), 16), 0, 0);
            tvChannel.setGravity(Gravity.CENTER_VERTICAL);
            tvChannel.setHeight((int)MeasureUtils.dp2px(getContext(), 40));
            tvChannel.setTag(item);
            tvChannel.setOnClickListener(listener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)MeasureUtils.dp2px(getContext(), 40));
            layoutParams.bottomMargin = (int)MeasureUtils.dp2px(getContext(), 10);
            if (layputSelectOrderType != null) {
                layputSelectOrderType.addView(tvChannel, layoutParams);
            }
        }

        // Saves the resolved id, so a choice that fell back replaces the stale stored one.
        ShareStoreHelper.putString(getContext(), P_SELECTED_ORDER_TYPE_ID, selectedTypeId);
        // getFragmentByTypeId already performs the switch and returns null, so the outer
        // changeFragment stops at its null check.
        changeFragment(getFragmentByTypeId(selectedTypeId));
        // The two side tabs are selected by simulating a click, which runs changeTab and its
        // styling. Other types only bold the title.
        if ("2".equals(selectedTypeId)){//配送
            onViewClick(tvSend);
        }else if (String.valueOf(TYPE_ID_TAKING).equals(selectedTypeId)){
            onViewClick(tvReceive);
        }else {//普跑
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // Runs after the fragment switch, because showTopChangeMask compares currentFragment.
        showTopChangeMask();
    }

    /**
     * Selects a tab from its view and its tag object, saves the choice, swaps the fragment and
     * moves the highlight.
     */
    private void changeTab(TextView textView, Object object) {

        OrderTypeItem orderTypeItem = null;
        // A tag of another type makes the cast throw; the exception is swallowed and the null
        // check below ends the call.
        try {
            orderTypeItem = (OrderTypeItem) object;
        } catch (Exception ignored) {
        }
        if (orderTypeItem == null) {
            return;
        }
        showOrHideOrderSelectView(false);
        //展示当前tab的fragment,并执行订单列表刷新
        ShareStoreHelper.putString(getContext(), P_SELECTED_ORDER_TYPE_ID, orderTypeItem.typeId);
        changeFragment(getFragmentByTypeId(orderTypeItem.typeId));
        // Returns the earlier highlighted view to the normal color and weight before the new one
        // takes over.
        if (tvCurrentSelected != null) {
            tvCurrentSelected.setTextColor(getAttachActivity().getResources().getColor(R.color.dwd_order_type_normal));
            tvCurrentSelected.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        tvCurrentSelected = textView;
        // Side tabs, and the title when it is the only type, are shown by weight. The title is
        // unbolded unless it is the clicked view. Dropdown entries are colored instead, and their
        // name goes into the title.
        if ("2".equals(orderTypeItem.typeId)||String.valueOf(TYPE_ID_TAKING).equals(orderTypeItem.typeId)||orderTypes.size()==1){
            tvCurrentSelected.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            if (textView.getId() != tvTitle.getId())
            {
                tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            //因切单配送和接单TAB左右并列展示，且选中态字体加粗，未选中态正常，故该处不需要单独处理标题的样式
        }
        else {
            tvCurrentSelected.setTextColor(getAttachActivity().getResources().getColor(R.color.dwd_order_type_selected));
            tvTitle.setText(orderTypeItem.name);
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // Saved before changeOrderTypeExAction, which may throw on a non-numeric id.
        selectedTypeId = orderTypeItem.typeId;
        changeOrderTypeExAction(orderTypeItem);
    }

    /**
     * Maps typeId "1" to "6" and TYPE_ID_TAKING to their fragments and switches to that fragment
     * here. It returns null in every case. An unknown id, or a fragment that is still null, leaves
     * the screen unchanged.
     */
    private Fragment getFragmentByTypeId(String typeId) {
        if ("1".equals(typeId)) {
            changeFragment(orderListFragment);
        } else if ("2".equals(typeId)) {
            changeFragment(cnOrderListFragment);
        } else if ("3".equals(typeId)) {
            changeFragment(expressDispatchFragment);
        } else if ("4".equals(typeId)) {
            changeFragment(sameCityFragment);
        } else if ("5".equals(typeId)) {
            changeFragment(doorCollectionFragment);
        } else if ("6".equals(typeId))
        {
            changeFragment(retailFragment);
        } else if (String.valueOf(TYPE_ID_TAKING).equals(typeId)){
            changeFragment(takingFragment);
        }
        return null;
    }
    /**
     * Shows newFragment in the content container and hides the current one. The first time it is
     * added, later times it is only shown, so each child keeps its state.
     */
    private void changeFragment(Fragment newFragment)
    {
        // Reselecting the current fragment does nothing, and the icons are not refreshed.
        if (newFragment == currentFragment) {
            return;
        }
        if (newFragment == null) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        // isAdded decides between adding under the class-name tag and showing an instance that was
        // already added.
        if (!newFragment.isAdded()) {
            if (currentFragment == null) {
                fragmentManager.beginTransaction().add(R.id.layout_order_pool_content, newFragment, newFragment.getClass().getName()).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().hide(currentFragment).add(R.id.layout_order_pool_content, newFragment, newFragment.getClass().getName()).commitAllowingStateLoss();
            }
        } else {
            if (currentFragment == null) {
                fragmentManager.beginTransaction().show(newFragment).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().hide(currentFragment).show(newFragment).commitAllowingStateLoss();
            }
        }
        // Runs the commit now, so the fragment's added state matches before the next switch checks
        // it again.
        fragmentManager.executePendingTransactions();
        currentFragment = newFragment;
        updateRightMenu();
    }

    /**
     * Sets the right-hand icons for the shown fragment. The exception catch covers calls made
     * before the views are bound.
     */
    private void updateRightMenu() {
        try {
            if (currentFragment == orderListFragment) {
                ivSearch.setVisibility(View.VISIBLE);
                ivOrderMap.setVisibility(View.GONE);
                ivQuestion.setVisibility(View.GONE);
                ivScan.setVisibility(View.GONE);
            } else if (currentFragment == expressDispatchFragment) {
                ivSearch.setVisibility(View.GONE);
                ivOrderMap.setVisibility(View.GONE);
                ivQuestion.setVisibility(View.VISIBLE);
                ivScan.setVisibility(View.GONE);
            } else if (currentFragment == cnOrderListFragment){
                ivSearch.setVisibility(View.VISIBLE);
                ivOrderMap.setVisibility(View.VISIBLE);
                ivQuestion.setVisibility(View.GONE);
                ivScan.setVisibility(View.GONE);
                // The search hint appears on the warehouse list only if the permission overlay is
                // hidden, the hint is not already showing, and the flag is not stored.
                if (rlNoPermission.getVisibility() == View.GONE && ivSearchGuide.getVisibility() == View.GONE && !ShareStoreHelper.getBoolean(getContext(), "cangpei_search_guide")){
                    ivSearchGuide.setVisibility(View.VISIBLE);
                }
            } else if (currentFragment == sameCityFragment){
                ivSearch.setVisibility(View.GONE);
                ivOrderMap.setVisibility(View.GONE);
                ivQuestion.setVisibility(View.GONE);
                ivScan.setVisibility(View.GONE);
            } else if (currentFragment == doorCollectionFragment){
                ivSearch.setVisibility(View.GONE);
                ivOrderMap.setVisibility(View.GONE);
                ivQuestion.setVisibility(View.GONE);
                ivScan.setVisibility(View.VISIBLE);
            }else if(currentFragment == retailFragment) {//零售隐藏底层布局
                // Retail hides the title bar and sets the content's top margin to 0. No other
                // branch sets them back.
                titleBarView.setVisibility(View.GONE);
                FrameLayout.LayoutParams layoutParams =  (FrameLayout.LayoutParams)poolLayout.getLayoutParams();
                layoutParams.topMargin=0;
            }else if(currentFragment == takingFragment) {
                ivSearch.setVisibility(View.GONE);
                ivOrderMap.setVisibility(View.GONE);
                ivQuestion.setVisibility(View.GONE);
                ivScan.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With set true, shows the cover in the given color. Otherwise it becomes INVISIBLE, keeping
     * its space. It does nothing before views are bound.
     */
    public void setTopBarCover(boolean set, int color) {
        if(navBarCoverView==null) {
            return;
        }
        if (set) {
            navBarCoverView.setVisibility(View.VISIBLE);
            navBarCoverView.setBackgroundColor(color);
        } else {
            navBarCoverView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Records whether the fragment was created without location access. onResume uses it to
     * restart through LoadingActivity once access is granted.
     */
    private boolean entryWithoutPermission;
    /**
     * Zero until tracking starts in onResume. Afterwards tracking is not started again by this
     * fragment.
     */
    private long lastStartTrackTime = 0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The push listener registration is paired with the unregister call in onDestroy.
        ACCSPushManager.getInstance().registerListener(iaccsListener);
        //检查是否有定位权限
        refreshPermission();
        entryWithoutPermission = noLocationPermission || gpsClosed;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered once the views are bound, and paired with the unregister call in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 是否没有定位权限
     */
    private boolean noLocationPermission = false;
    /**
     * gps是否关闭
     */
    private boolean gpsClosed = false;

    @Override
    public void onResume() {
        super.onResume();
        refreshPermission();
        refreshPermissionView();
        if (noLocationPermission || gpsClosed) {
            return;//没有定位权限时不允许进入接单
        }
        try {
            // If access was missing at creation but is present now, LoadingActivity restarts the
            // flow and the host activity is finished.
            if (entryWithoutPermission) {
                startActivity(new Intent(getContext(), LoadingActivity.class));
                getActivity().finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            long now = SystemClock.currentThreadTimeMillis();
            // Location tracking starts once per fragment instance, and the app-wide gpsOpen flag
            // is set with it.
            if (lastStartTrackTime==0) {
                LocationUtils.startTrack(getContext().getApplicationContext());
                lastStartTrackTime = now;
                DwdRiderApplication.getInstance().gpsOpen = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Permission means ACCESS_FINE_LOCATION granted. GPS counts as on only when the GPS provider
     * is enabled; other providers are not considered.
     */
    private void refreshPermission() {
        noLocationPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
        LocationManager locationManager = (LocationManager)getContext().getSystemService(
                Context.LOCATION_SERVICE);
        gpsClosed = !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Builds the overlay text with one line per problem, GPS first, so both lines appear when both
     * fail.
     */
    private void refreshPermissionView() {
        if (noLocationPermission || gpsClosed) {
            String message = "";
            if (gpsClosed) {
                message += "* GPS未开启（如未开启，您将无法获取订单信息，也无法参与配送）\n";
            }
            if (noLocationPermission) {
                message += "* 位置信息权限（如未开启，您将无法获取订单信息，也无法参与配送）\n";
            }
            tvPermission.setText(message);
            rlNoPermission.setVisibility(View.VISIBLE);
        } else {
            rlNoPermission.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ACCSPushManager.getInstance().unregisterListener(iaccsListener);
    }

    /**
     * Sticky delivery means the last posted event arrives as soon as register() runs in
     * onActivityCreated, after the views are bound.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderListEvent event) {
        switch (event.type) {
            case CLOSE_GUIDE:
                if (ivSearchGuide.getVisibility() == View.VISIBLE){
                    ivSearchGuide.setVisibility(View.GONE);
                    ShareStoreHelper.putBoolean(getContext(), "cangpei_search_guide", true);
                }
                break;
            case SHOW_ORDER_LIST_RIGHT_MAP_ICON:
                // The message must be a HashMap. String.valueOf turns a missing key into "null",
                // so a missing entry counts as not "true".
                HashMap hashMap = (HashMap)event.message;
                String iconShow = String.valueOf(hashMap.get("iconShow"));
                String guideShow = String.valueOf(hashMap.get("guideShow"));
                String channelName = (String)hashMap.get("channelName");

                if ("true".equals(iconShow)){
                    ivOrderMap.setTag(channelName);
                    ivOrderMap.setVisibility(View.VISIBLE);
                } else {
                    ivOrderMap.setVisibility(View.GONE);
                }
                if(getActivity() instanceof LauncherActivity2){
                    ((LauncherActivity2) getActivity()).channelName = channelName;
                    ((LauncherActivity2)getActivity()).showOrHideMaskOrderMap("true".equals(guideShow));
                }
                break;
            case SWITCH_ORDER_TYPE_TAB:
                // The message must be an Integer; a type outside the listed ids leaves the name
                // null.
                int type = (int)event.message;
                OrderTypeItem orderTypeItem = new OrderTypeItem();
                orderTypeItem.typeId = String.valueOf(type);
                if (type == 2)
                {
                    orderTypeItem.name = "菜鸟仓配";
                }else if (type == 3)
                {
                    orderTypeItem.name = "快递派件";
                } else if (type == 4)
                {
                    orderTypeItem.name = "同城直送";
                }else if (type == 5){
                    orderTypeItem.name = "上门揽收";
                }else if (type == 6)
                {
                    orderTypeItem.name = "配送任务";
                }else if(type == TYPE_ID_TAKING){
                    orderTypeItem.name = "裹裹揽收";
                }
                changeType(orderTypeItem);
                break;
        }
    }

    /**
     * Public counterpart of changeTab, used by the switch event. It saves and shows the type and
     * sets the title text but leaves tab weights and colors unchanged. The tag of tvTitle and its
     * arrow are still reset.
     */
    public void changeType(OrderTypeItem orderTypeItem) {
        if (orderTypeItem == null) {
            return;
        }
        // Closes the dropdown first, so a switch from outside never leaves it open over the new
        // fragment.
        showOrHideOrderSelectView(false);
        //展示当前tab的fragment,并执行订单列表刷新
        ShareStoreHelper.putString(getContext(), P_SELECTED_ORDER_TYPE_ID, orderTypeItem.typeId);
        changeFragment(getFragmentByTypeId(orderTypeItem.typeId));
        tvTitle.setText(orderTypeItem.name);
        selectedTypeId = orderTypeItem.typeId;
        changeOrderTypeExAction(orderTypeItem);
    }

    private void changeOrderTypeExAction(OrderTypeItem orderTypeItem) {
        // Integer.valueOf throws on a null or non-numeric typeId. For type 1 it turns power-save
        // mode off; every type is then logged by name.
        if(Integer.valueOf(orderTypeItem.typeId) == 1)
        {
            PowerSaveManager.getInstance().tabChangeSetPowerSaveMode(false);
        }
        Map<String,Object> exParams = new HashMap<String,Object>();
        exParams.put("name",orderTypeItem.name);
        LogAgent.logCommonLog("ORDER_TYPE_CLICK", exParams);
    }

    /**
     * Reverses the typeId-to-fragment map. It falls back to 1 when no fragment is shown or the
     * shown one is outside the list.
     */
    public int getCurrentShowOrderType() {
        if(currentFragment == orderListFragment){
            return 1; // default
        }else  if(currentFragment == cnOrderListFragment){
            return 2; //仓配
        }else  if(currentFragment == expressDispatchFragment){
            return 3; // 快递派件
        }else  if(currentFragment == sameCityFragment){
            return 4; // 同城直送
        }else  if(currentFragment == doorCollectionFragment){
            return 5; // 上门揽收
        }else  if(currentFragment == retailFragment){
            return 6; // 零售
        }else if(currentFragment==takingFragment){
            return TYPE_ID_TAKING;//长链任务
        }
        return 1;
    }

    /**
     * Counts all loaded types, including "2"; it stays 0 until a non-empty list arrives.
     */
    public int orderTypeCount()
    {
        return orderTypeCount;
    }

    /**
     * Public entry for reloading types, for example after a change in the rider's qualification;
     * it runs the same path as the retry button.
     */
    public void refreshOrderTypes() {
        querySelectOrderType();
    }

    public OrderListFragment getOrderListFragment(){
        return orderListFragment;
    }

    /**
     * Gives the order list the first item with typeId "1", creating the fragment if initViews has
     * not yet done so. A list without "1" changes nothing.
     */
    private void orderListFragmentConfig(OrderTypeResult result)
    {
        if (result == null || result.orderTypes == null) {
            return;
        }
        for (OrderTypeItem item : result.orderTypes)
        {
            if ("1".equals(item.typeId))
            {
                if (orderListFragment == null){
                    orderListFragment = new OrderListFragment_();
                }
                orderListFragment.setOrderTypeItem(item);
                break;
            }
        }
    }

    private void showTopChangeMask()
    {
        // The flag defaults to false when absent. While it is true, the top-tab mask shows only
        // when the order list is not the shown fragment and the host is LauncherActivity2.
        if (ShareStoreHelper.getBoolean(getAttachActivity(), "rider_taking_order_qualification_change", false))
        {
            //展示top_tab蒙层
            if (currentFragment != orderListFragment && getActivity() instanceof LauncherActivity2) {
                ((LauncherActivity2) getActivity()).showTopTabMask();
            }
        } else {
            ShareStoreHelper.putBoolean(getAttachActivity(), "rider_taking_order_qualification_change", false);
        }
    }

    /**
     * Exposes the warehouse Weex container, which is null until initViews runs.
     */
    public CommonWeexContainerFragment getCnCangPeiFragment() {
        return cnCangPeiFragment;
    }

    /**
     * The push payload must be JSON carrying exts.msgMap.message_type equal to 11. Any other
     * payload, or a parse failure (the exception is swallowed), is ignored.
     */
    IACCSListener iaccsListener = new IACCSListener() {
        @Override
        public void onData(BgxPushData data) {
            if (data.getData() == null) {
                return;
            }
            try {
                JSONObject jsonObject = JSONObject.parseObject(data.getData());
                if (jsonObject == null || jsonObject.size() <= 0) {
                    return;
                }
                JSONObject jsonObjectContent = jsonObject.getJSONObject("exts");
                if (jsonObjectContent == null || jsonObject.size() <= 0) {
                    return;
                }
                JSONObject jsonObjectMap = jsonObjectContent.getJSONObject("msgMap");
                if (jsonObjectMap == null|| 11 != jsonObjectMap.getIntValue("message_type")) {
                    return;
                }
                // The push callback may arrive off the main thread, so the view change is posted
                // to the UI thread.
                HandlerUtil.runOnUiThread(() -> showNotice());
            }catch (Exception e){
            }
        }
    };

    private void showNotice(){
        // While the receive tab is selected, the dot stays hidden; it appears only for a tab the
        // rider is not viewing.
        if(!String.valueOf(TYPE_ID_TAKING).equals(selectedTypeId)) {//被选中时，不需要显示小蓝点
            if(viewReceive!=null) {
                viewReceive.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (cnOrderListFragment != null && "2".equals(selectedTypeId)) {
            cnOrderListFragment.onHiddenChanged(hidden);
        }
    }


}

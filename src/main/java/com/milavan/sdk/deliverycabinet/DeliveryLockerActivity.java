/*
 * Lists delivery lockers near a group named by the group_id and group_name query parameters of the
 * launching URI. loadData requests the group, unwraps its data and hands it to parseData.
 * parseData rebuilds mList as one header followed by the lockers and notifies the adapter. The
 * adapter holds this same mList instance, so rows must be changed in place rather than by
 * reassigning the field. Pull-to-refresh and the toolbar refresh button both call loadData, and
 * the spinner is turned off on success, on an empty result and on error. Tapping a locker stores
 * it in the static extraLocker and navigates to the detail page.
 */
package com.milavan.sdk.deliverycabinet;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.api.GetLockerListParams;
import com.milavan.sdk.common.base.MTSimpleAdapter.adapter.RecyclerAdapter;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryLocker;
import com.milavan.sdk.module.DeliveryLockerHeader;
import com.milavan.sdk.module.LockerGroup;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import java.util.ArrayList;
import java.util.List;

import workflow.a.a;
import workflow.a.g;
import workflow.d;
import workflow.j;

public class DeliveryLockerActivity extends ToolbarActivity implements SwipeRefreshLayout.OnRefreshListener{


    public static final String TAG = "DeliveryLockerActivity";
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Shared by reference with the adapter. Holds the header bean and the locker beans in display
     * order.
     */
    private List<IItemBean> mList;
    private RecyclerAdapter adapter;
    private String groupId;
    private String groupName;

    private LockerGroup lockerGroup;
    /**
     * Static hand-off to the detail page, set just before navigating. It stays set after this
     * activity ends.
     */
    public static DeliveryLocker extraLocker;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        mList = new ArrayList<>();
        // Assumes the launch intent carries a data URI; getData() returning null would throw here.
        groupId = getIntent().getData().getQueryParameter("group_id");
        groupName = getIntent().getData().getQueryParameter("group_name");
        // initView must run before loadData so the adapter exists when parseData calls
        // notifyDataSetChanged.
        initView();
        loadData();
    }

    private void loadData() {
        // Turns the spinner on only if it is not already spinning, so a refresh started by a swipe
        // is left as it is.
        if(mSwipeRefreshLayout!= null && !mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(true);
        j.a().d(new GetLockerListParams(groupId).startAction())
                .g(new a<TopDataWrap<LockerGroup>, LockerGroup>() {
                    // Unwraps the response so the next callback receives just the LockerGroup, or
                    // null.
                    @Override
                    public LockerGroup call(TopDataWrap<LockerGroup> groupTopDataWrap) {
                        return groupTopDataWrap.data;
                    }
                })
                .e(new g<LockerGroup>() {
                    @Override
                    public void end(LockerGroup group) {
                        // A null group keeps the previous list on screen and only stops the
                        // spinner.
                        if(group != null){
                            lockerGroup = group;
                            parseData();
                        } else if(mSwipeRefreshLayout!= null && mSwipeRefreshLayout.isRefreshing()){
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }).a(new d() {
                    @Override
                    public void onError(Throwable ex) {
                        // Errors stop the spinner and go to ApiHandler's exception handler; the
                        // list is left unchanged.
                        if(mSwipeRefreshLayout!= null && mSwipeRefreshLayout.isRefreshing())
                            mSwipeRefreshLayout.setRefreshing(false);
                        ApiHandler.createExceptionHandler(true).handleException(ex);
                    }
                }).a(ApiHandler.defaultCancelable(activity)).h();
    }

    private void parseData() {
        // Clearing first stops repeated loads from duplicating rows. If the wrap or its lock list
        // is empty, the list stays empty and no header is added.
        mList.clear();
        if(lockerGroup.getWrap() != null && !CommonUtils.isEmpty(lockerGroup.getWrap().getLockList())){
            DeliveryLockerHeader header = new DeliveryLockerHeader();
            // The header text is the group name followed by a fixed suffix, so a null groupName
            // shows as "null" before that suffix.
            header.address = groupName + "附近自提柜";
            header.totalCount = lockerGroup.totalCount;
            header.freeCount = lockerGroup.freeCount;
            mList.add(header);
            mList.addAll(lockerGroup.getWrap().getLockList());
        }
        // Runs in both branches, so a list that has just been emptied is also redrawn.
        adapter.notifyDataSetChanged();
        if(mSwipeRefreshLayout!= null && mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
    }

    private void initToolbar() {
        getToolbar().setNavigationIcon(R.drawable.cn_icon_black_back);
        Toolbar toolbar = findViewById(R.id.toolbar);
        View refresh = toolbar.findViewById(R.id.img_refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a click statistic under the page name before reloading.
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_cabinetlist","reload");
                loadData();
            }
        });
    }


    private void mock() {
        mList = new ArrayList<>();
        DeliveryLockerHeader header = new DeliveryLockerHeader();
        header.address = "示例广场附近自提柜";
        header.totalCount = 10;
        header.freeCount = 20;
        mList.add(header);

        for(int i=0;i<10;i++){
            DeliveryLocker locker = new DeliveryLocker();
            locker.setAddress("示例园区18楼层测试11示例园区10");
            locker.setBigCount(1);
            locker.setLockerName("速易递-002");
            locker.setDistance(10.0);
            locker.setMiddleCount(2);
            locker.setSmallCount(22);
            mList.add(locker);
        }
    }

    private void initView() {
        mRecyclerView= findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,OrientationHelper.VERTICAL,false));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter receives the same mList reference that parseData clears and refills.
        adapter = new RecyclerAdapter(this,mList);
        adapter.setEmptyText("附近没有可用自提柜");
        // Registers a view provider for each row type: locker rows and the header.
        adapter.addProvider(DeliveryLockerProvider.class);
        adapter.addProvider(DeliveryLockerHeaderProvider.class);
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes mList directly, and the header sits at index 0. Only
                // DeliveryLocker rows open the detail page, so tapping the header does nothing.
                IItemBean itemBean = mList.get(position);
                if (itemBean instanceof DeliveryLocker) {
                    startLockerDetailActivity((DeliveryLocker) itemBean);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private void startLockerDetailActivity(DeliveryLocker locker) {
        extraLocker = locker;
        Phoenix.navigation(this,"delivery_locker_detail").start();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_delivery_locker;
    }

    @Override
    public void onRefresh() {
        // Clears the spinner the swipe just started, so that loadData's own check turns it back on
        // and takes the same path as the toolbar button.
        if(mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
        loadData();
    }

    /**
     * Returns the same page name used in the reload click statistic.
     */
    @Override
    public String getPageName() {
        return "Page_CNDDeliverSDK_cabinetlist";
    }
}

/*
 * Adds four tabs to the group order list adapter. Each tab shows one of the data source's prebuilt
 * lists: orders to deliver, service orders, delivered orders and orders with messages. A
 * TabChangeManager reports tab clicks to the listener. The listener swaps the shown list, records
 * the chosen index on both the adapter and the data source, logs a statistics hit, then has the
 * hosting DeliveryOrderListActivity disable suspension and refresh its check state. Header rows
 * hold the action bar, an optional tip and the tab bar, and tab counts are pushed into the manager
 * whenever the tab header binds or an order is finished. The context is cast to
 * DeliveryOrderListActivity throughout, so the adapter must be built with that activity.
 */
package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.IOrderItem;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.List;

public class DeliveryGroupOrderTabListAdapter extends DeliveryGroupOrderListAdapter {
    public TabChangeManager tabChangeManager = new TabChangeManager();
    /**
     * Index of the tab now shown, 0 to 3. It is mirrored into dataSource.currentIndex so that a
     * reload through the data source refills the same tab.
     */
    private int currentIndex = 0;
    public TabChangeManager.TabChangeListener mTabChangeListener = new TabChangeManager.TabChangeListener() {
        @Override
        public void onTabChanged(int index) {
            // Clicking the tab that is already selected does nothing. Any index other than 0, 1 or
            // 2 falls through to the message tab, 3.
            if (index != currentIndex) {
                if (index == 0) {
                    showTabOrders(0);
                    //tab点击事件
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "fordeliver");
                } else if (index == 1) {
                    //tab点击事件
                    showTabOrders(1);
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "service");
                } else if (index == 2) {
                    //tab点击事件
                    showTabOrders(2);
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "havedelivered");
                } else {
                    showTabOrders(3);
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "SMSorder");
                }
                // These run only after showTabOrders has installed the new list and updated
                // currentIndex, so the activity sees the new tab's items.
                disableSuspensionIfNeeded();
                ((DeliveryOrderListActivity) mContext).refreshCheckState();
            }
        }
    };
    protected Activity mContext;

    public DeliveryGroupOrderTabListAdapter(Activity activity) {
        super(activity);
        mContext = activity;
        // Presenters added later in onCreateHeaderViewHolder report their clicks to this listener
        // through the manager.
        tabChangeManager.setTabChangeListener(mTabChangeListener);
    }

    private void showTabOrders(int index) {
        // The chosen list is turned into a new array for a fresh ResultList, so later changes to
        // the data source's list do not alter what is shown until the next switch.
        ResultList resultList = new ResultList<>();

        switch (index) {
            case 0:
                resultList.setListData(dataSource.mToDeliveryOrderList.toArray(new IOrderItem[dataSource.mToDeliveryOrderList.size()]));
                break;
            case 1:
                resultList.setListData(dataSource.mServiceOrderList.toArray(new IOrderItem[dataSource.mServiceOrderList.size()]));
                break;
            case 2:
                resultList.setListData(dataSource.mCompleteOrderList.toArray(new IOrderItem[dataSource.mCompleteOrderList.size()]));
                break;
            case 3:
                resultList.setListData(dataSource.haveMessageOrderList.toArray(new IOrderItem[dataSource.haveMessageOrderList.size()]));
                break;
        }
        setTabResultList(resultList);
        //当列表变化之后，且切换tab之后会切换到header区域，在此修正位置
        ((DeliveryOrderListActivity) mContext).linearLayoutManager.scrollToPosition(mTip == null ? 1 : 2);
        setCurrentIndex(index);
    }

    private void setCurrentIndex(int index) {
        currentIndex = index;
        // The data source reads this in refreshTab when a response arrives, keeping the reloaded
        // list on the same tab.
        dataSource.currentIndex = index;
    }

    private void disableSuspensionIfNeeded() {
        ((DeliveryOrderListActivity) mContext).disableSuspension();
    }

    public boolean isListEmpty() {
        return super.isEmpty();
    }

    public List<IOrderItem> getToDeliveryOrderList() {
        return dataSource.mToDeliveryOrderList;
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;

        DeliveryTabViewHolder deliveryTabViewHolder = null;
        if (viewType == (mTip == null ? 1 : 2)) {
            deliveryTabViewHolder = new DeliveryTabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_delivery_tab, parent, false));
            tabChangeManager.addPresenter(deliveryTabViewHolder.mDeliveryTabPresenter);
        }
        // View type 0 is the action header. With a tip, 1 is the tip and 2 is the tab bar. Without
        // a tip, 1 is the tab bar. The tab holder is created and registered with the manager only
        // when the tab bar is the holder returned.
        if (viewType == 0) {
            baseViewHolder = new DeliveryActionViewHolder(LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.cn_delivery_action_header, parent, false), (DeliveryOrderListActivity) mContext);
        } else if (mTip != null) {
            if (viewType == 1) {
                baseViewHolder = new DeliveryTipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_tip_textview, parent, false), mTip);
            } else if (viewType == 2) {
                baseViewHolder = deliveryTabViewHolder;
            }
        } else if (mTip != null) {
            if (viewType == 1) {
                baseViewHolder = new DeliveryTipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_tip_textview, parent, false), mTip);
            } else if (viewType == 2) {
                baseViewHolder = deliveryTabViewHolder;
            }
        } else {
            if (mTip != null || viewType == 1) {
                baseViewHolder = deliveryTabViewHolder;
            }
        }

        return baseViewHolder;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        BaseViewHolder viewHolder = super.onCreateItemViewHolder(context, parent);
        // Order rows in this tabbed list are told not to show their category; other holder types
        // pass through unchanged.
        if (viewHolder instanceof DeliveryOrderListViewHolder) {
            ((DeliveryOrderListViewHolder) viewHolder).setNeedShowCategory(false);
        }
        return viewHolder;
    }

    @Override
    protected int getHeaderViewCount() {
        int count = 0;//黄色tip  dataSource.mToDeliveryOrderList
        // Headers appear only when there is at least one to-deliver or delivered entry, counting
        // group headers. With orders and a tip there are 3 (action, tip, tabs); without a tip
        // there are 2; with no orders there are 0 and the tab bar is not shown.
        if (dataSource.mToDeliveryOrderList.size() >= 1 || dataSource.mCompleteOrderList.size() >= 1) {
            count = 2 + (mTip == null ? 0 : 1);
        }
        return count;//黄色tip  dataSource.mToDeliveryOrderList
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        // On each bind the tab presenter re-selects the current tab and the manager receives fresh
        // counts, so the tab bar matches the data after a reload.
        if (holder instanceof DeliveryTabViewHolder) {
            ((DeliveryTabViewHolder) holder).mDeliveryTabPresenter.setTabSelected(currentIndex);
            tabChangeManager.setOrderCount(dataSource.mOrdersToDispatchSize, dataSource.mServiceOrderSize, dataSource.mCompletedOrdersSize, dataSource.mMessageOrderSize);
        } else if (holder instanceof DeliveryTagViewHolder) {
            ((DeliveryTagViewHolder) holder).setTagCount(currentIndex == 0 ? dataSource.undoLabelNum : dataSource.completeLabelNum);// 小标签根据当前tab位置国设置不同值
        }
    }

    /**
     * 更新短信发送的按钮状态
     *
     * @param pos
     * @param sendSmsState
     */
    public void notifySmsStatusChanged(int pos, int sendSmsState) {
        // pos is an index into the item list without headers, so the notify call adds the header
        // count to reach the adapter position; group headers and dividers are skipped by the type
        // check.
        IOrderItem iOrderItem = findItemByPosition(pos);
        if (iOrderItem instanceof DeliveryOrder) {
            ((DeliveryOrder) iOrderItem).setLastSmsStatus(sendSmsState);
            notifyItemChanged(pos + getHeaderViewCount());//加上header数量
        }

    }

    @Override
    public void finishOrder(String orderId, boolean isSign) {
        super.finishOrder(orderId,isSign);
        // 完成接口之后数据源的统计数量随之变动
        tabChangeManager.setOrderCount(dataSource.mOrdersToDispatchSize, dataSource.mServiceOrderSize, dataSource.mCompletedOrdersSize, dataSource.mMessageOrderSize);
    }
}

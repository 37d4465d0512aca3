/*
 * Extends the order list adapter with a tab header that switches between to-deliver and completed
 * orders, plus an optional tip header and a tag-filter header, all backed by a
 * DeliveryOrderTabListDataSource. getNetworkLoader creates that data source and shares it with the
 * parent as mDeliveryOrderListDataSource. The tab listener, header creation, binding and filtering
 * all read its lists and counters. Switching tabs or toggling the filter replaces the displayed
 * result list and calls back into the hosting DeliveryOrderListActivity to refresh check state.
 * getHeaderViewCount decides how many headers there are and sets the tag flag that header creation
 * relies on.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderTabListDataSource;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeliveryOrderTabListAdapter extends DeliveryOrderListAdapter {

    /**
     * The left and right flags mark a tag row for the to-deliver or completed tab;
     * getHeaderViewCount recomputes them.
     */
    private boolean isHasLeftTag = false;
    private boolean isHasRightTag = false;
    private boolean isHasTag = false;
    /**
     * 0 is the to-deliver tab and 1 the completed tab; the value is mirrored into the data source.
     */
    private int currentIndex = 0;
    private DeliveryOrderTabListDataSource mDeliveryOrderTabListPresenter;
    /**
     * Tab positions 1 and 2 map to index 0 and 1. Choosing the active tab again only clears the
     * filter flag and refreshes check state. For example, position 2 while on index 0 shows the
     * completed orders and sets the index to 1.
     */
    public TabChangeManager.TabChangeListener mTabChangeListener = new TabChangeManager.TabChangeListener() {
        @Override
        public void onTabChanged(int position) {
            mDeliveryOrderTabListPresenter.isInFilter = false ;
            if (position == 1 && currentIndex != 0) {
                showToDeliveryOrders();
                setCurrentIndex(0);
                disableSuspensionIfNeeded();
            } else if (position == 2 && currentIndex != 1){
                showCompleteOrders();
                setCurrentIndex(1);
                disableSuspensionIfNeeded();
            }
            ((DeliveryOrderListActivity) mContext).refreshCheckState();

        }
    };

    /**
     * A click on the tag row toggles the tag filter.
     */
    private DeliveryTagViewHolder.FilterByTagListener filterByTagListener = new DeliveryTagViewHolder.FilterByTagListener() {
        @Override
        public void filterByTag() {
            filter();
        }
    };

    public DeliveryOrderTabListAdapter(DeliveryOrderListActivity context) {
        super(context);
        // The listener is attached only if the data source field is already set when the
        // superclass constructor returns; getNetworkLoader is what assigns it.
        if (mDeliveryOrderTabListPresenter != null) {
            mDeliveryOrderTabListPresenter.tabChangeManager.setTabChangeListener(mTabChangeListener);
        }
    }



    /**
     * The index is kept in the data source as well, so both agree on the active tab.
     */
    private void setCurrentIndex(int index) {
        this.currentIndex = index;
        mDeliveryOrderTabListPresenter.currentIndex = index;
    }

    private void disableSuspensionIfNeeded() {
        ((DeliveryOrderListActivity) mContext).disableSuspension();
    }


    /**
     * Copies the to-deliver list into a new result and scrolls to the tab header row: position 1
     * without a tip, or 2 with one.
     */
    private void showToDeliveryOrders() {
        ResultList resultList = new ResultList<DeliveryOrder>();
        resultList.setListData(mDeliveryOrderTabListPresenter.toDeliveryOrderList.toArray(new DeliveryOrder[mDeliveryOrderTabListPresenter.toDeliveryOrderList.size()]));
        setTabResultList(resultList);
        ((DeliveryOrderListActivity) mContext).linearLayoutManager.scrollToPosition(mTip == null ? 1 : 2);
    }

    /**
     * Same as showToDeliveryOrders, but with the completed-order list.
     */
    private void showCompleteOrders() {
        ResultList resultList = new ResultList<DeliveryOrder>();
        resultList.setListData(mDeliveryOrderTabListPresenter.completeOrderList.toArray(new DeliveryOrder[mDeliveryOrderTabListPresenter.completeOrderList.size()]));
        setTabResultList(resultList);
        ((DeliveryOrderListActivity) mContext).linearLayoutManager.scrollToPosition(mTip == null ? 1 : 2);
    }

    /**
     * Header layout by viewType. 0 is always the action header. With a tip, 1 is the tip, 2 the
     * tab and 3 the tag row (only when tagged). Without a tip, 1 is the tab and 2 the tag row.
     * Types outside these give null, except when there is neither tip nor tag, where every
     * non-zero type gets the tab. The tab and tag holders are built on every call, even when
     * unused, but the tab presenter is registered with the manager only when the tab is returned.
     */
    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        DeliveryTabViewHolder tabRv = new DeliveryTabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_delivery_tab, parent, false));
        BaseViewHolder proxyViewHolder = tabRv;
        DeliveryTagViewHolder tagRv = new DeliveryTagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_delivery_tag, parent, false));
        tagRv.setFilterByTagListener(filterByTagListener);



        if (viewType == 0) {
            DeliveryActionViewHolder deliveryActionViewHolder = new DeliveryActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_delivery_action_header, parent, false), ((DeliveryOrderListActivity)mContext));

            proxyViewHolder = deliveryActionViewHolder;

        } else {
            boolean notWithTip = mTip == null;
            boolean withTagging = isHasTag;

            if (!notWithTip && withTagging) {

                if (viewType == 1) {
                    DeliveryTipViewHolder deliveryTipViewHolder = new DeliveryTipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_tip_textview, parent, false), mTip);
                    proxyViewHolder = deliveryTipViewHolder;
                } else if (viewType == 2) {
                    proxyViewHolder = tabRv;
                } else if (viewType == 3) {
                    proxyViewHolder = tagRv;
                } else {
                    proxyViewHolder = null;
                }

            } else if (!notWithTip && !withTagging) {
                if (viewType == 1) {
                    DeliveryTipViewHolder deliveryTipViewHolder = new DeliveryTipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_tip_textview, parent, false), mTip);
                    proxyViewHolder = deliveryTipViewHolder;
                } else if (viewType == 2) {
                    proxyViewHolder = tabRv;
                } else {
                    proxyViewHolder = null;
                }

            } else if (notWithTip && withTagging) {
                proxyViewHolder = null;

                if (viewType == 1) {
                    proxyViewHolder = tabRv;
                } else if (viewType == 2) {
                    proxyViewHolder = tagRv;
                }
            } else {
                proxyViewHolder = tabRv;
            }
        }

        if (proxyViewHolder == tabRv) {
            mDeliveryOrderTabListPresenter.tabChangeManager.addPresenter(tabRv.mDeliveryTabPresenter);
        }
        return proxyViewHolder;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        // Item rows built by the parent are told not to show their category.
        BaseViewHolder baseViewHolder = super.onCreateItemViewHolder(context, parent);
        if (baseViewHolder instanceof DeliveryOrderListViewHolder) {
            ((DeliveryOrderListViewHolder) baseViewHolder).setNeedShowCategory(false);
        }
        return baseViewHolder;
    }


    /**
     * Also has side effects: it resets the left and right flags and recomputes isHasTag. It
     * returns 0 when both lists are empty; otherwise 2 (action and tab), plus 1 for a tip, plus 1
     * when the active tab's label count is positive. For example, with a tip, index 0 and
     * undoLabelNum 3, the result is 4.
     */
    @Override
    protected int getHeaderViewCount() {
        isHasRightTag = isHasLeftTag = false;

        int headerViewCount = 0;

        if (mDeliveryOrderTabListPresenter.toDeliveryOrderList.size() < 1 && mDeliveryOrderTabListPresenter.completeOrderList.size() < 1) {
            return headerViewCount;
        }

        if (currentIndex == 0 && mDeliveryOrderTabListPresenter.undoLabelNum > 0) {
            isHasLeftTag = true;
        } else if (currentIndex == 1 && mDeliveryOrderTabListPresenter.completeLabelNum > 0) {
            isHasRightTag = true;
        }
        isHasTag = (currentIndex == 0 && isHasLeftTag) || (currentIndex == 1 && isHasRightTag);

        headerViewCount += isHasTag ? 1:0;
        headerViewCount += 2;//顶部action && 微勾账toggle button
        headerViewCount += mTip ==null ? 0 : 1;

        return headerViewCount;
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        // The tab holder marks the tab matching currentIndex and pushes the data source's three
        // size counters through the change manager, with 0 as the last argument.
        if (holder instanceof DeliveryTabViewHolder) {
            if (currentIndex == 0) {
                ((DeliveryTabViewHolder) holder).mDeliveryTabPresenter.setTabSelected(0);
            } else {
                ((DeliveryTabViewHolder) holder).mDeliveryTabPresenter.setTabSelected(1);
            }
            mDeliveryOrderTabListPresenter.tabChangeManager.setOrderCount(mDeliveryOrderTabListPresenter.mOrdersToDispatchSize,mDeliveryOrderTabListPresenter.mServiceOrderSize,mDeliveryOrderTabListPresenter.mCompletedOrdersSize,0);
        } else if (holder instanceof DeliveryTagViewHolder) {
            if (currentIndex == 0) {
                ((DeliveryTagViewHolder) holder).setTagCount(mDeliveryOrderTabListPresenter.undoLabelNum);
            } else {
                ((DeliveryTagViewHolder) holder).setTagCount(mDeliveryOrderTabListPresenter.completeLabelNum);
            }

            ((DeliveryTagViewHolder) holder).setFilterText(mDeliveryOrderTabListPresenter.isInFilter);
        }

    }

    /**
     * Returns false only while the completed tab is active.
     */
    @Override
    protected boolean isNeedNotify() {
        return currentIndex != 1;
    }

    /**
     * Toggles the tag filter. When it is off, tagged orders are taken from the active tab's list;
     * if none are tagged, an empty message is set with a null list. When it is on, the full tab
     * list is restored. If the data source holds no orders at all, nothing changes.
     */
    private void filter() {

        if(!mDeliveryOrderTabListPresenter.isInFilter){
            if(mDeliveryOrderTabListPresenter.mEntireOrders == null || mDeliveryOrderTabListPresenter.mEntireOrders.getListData() == null || mDeliveryOrderTabListPresenter.mEntireOrders.getListData().length == 0){
                return;
            }
            ResultList<DeliveryOrder> result = new ResultList<>() ;
            // The filtered result is marked as the end of the list.
            result.setIsEnd(true);
            List<DeliveryOrder> orderList = new ArrayList<>() ;
            List<DeliveryOrder> sourceOrderList =new ArrayList<>() ;
            if(currentIndex ==0){
                sourceOrderList = mDeliveryOrderTabListPresenter.toDeliveryOrderList ;
            }else{
                sourceOrderList = mDeliveryOrderTabListPresenter.completeOrderList ;
            }

            Iterator<DeliveryOrder> it = sourceOrderList.iterator()  ;
            while(it.hasNext()) {
                DeliveryOrder order = it.next() ;
                if(mDeliveryOrderTabListPresenter.isOrderWithTag(order)){
                    orderList.add(order) ;
                }
            }

            if(orderList.size() > 0){
                DeliveryOrder[] array = new DeliveryOrder[orderList.size()] ;
                orderList.toArray(array) ;
                result.setListData(array);
            }else{
                setEmptyMsg(mContext.getString(R.string.cn_no_tag_order));
                result.setListData(null);
            }
            setResultList(result);
            mDeliveryOrderTabListPresenter.isInFilter = true ;

        }else{
            if (currentIndex == 0) {
                showToDeliveryOrders();
            } else {
                showCompleteOrders();
            }
            mDeliveryOrderTabListPresenter.isInFilter =false ;
        }

        // Redraws the tag row, which sits at position 2 without a tip or 3 with one.
        notifyItemChanged(mTip ==null ? 2 : 3);
        ((DeliveryOrderListActivity) mContext).refreshCheckState();
    }

    /**
     * itemPosition indexes order rows only; the header count is added to get the adapter position.
     * For example, with 3 headers, item 5 redraws row 8.
     */
    public void notifySmsStatusChanged(int itemPosition, int smsSendStatus) {
        DeliveryOrder deliveryOrder = findItemByPosition(itemPosition);
        if (deliveryOrder != null) {
            deliveryOrder.setLastSmsStatus(smsSendStatus);
            notifyItemChanged(itemPosition + getHeaderViewCount());
        }
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && getHeaderViewCount() < 1;
    }

    public boolean isListEmpty() {
        return super.isEmpty();
    }

    /**
     * Each call creates a new data source and points both this adapter's field and the parent's
     * field at it.
     */
    @Override
    public VolleyLoader getNetworkLoader() {
        mDeliveryOrderTabListPresenter = new DeliveryOrderTabListDataSource();
        mDeliveryOrderListDataSource = mDeliveryOrderTabListPresenter;
        return mDeliveryOrderTabListPresenter;
    }

    /**
     * Returns the data source's own list rather than a copy.
     */
    public List<DeliveryOrder> getToDeliveryOrderList() {
        return mDeliveryOrderTabListPresenter.toDeliveryOrderList;
    }

}

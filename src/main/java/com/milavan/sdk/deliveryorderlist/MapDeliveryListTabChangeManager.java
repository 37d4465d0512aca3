/*
 * Keeps the delivery-list tab presenters in step. Each registered presenter gets a back reference
 * to this manager. When one presenter reports a tab click, the manager switches every other
 * presenter to the same tab and then passes the tab number to the optional TabChangeListener.
 * Order counts are broadcast the same way to every registered presenter.
 */
package com.milavan.sdk.deliveryorderlist;

import java.util.ArrayList;

/**
 * 此类是用来集中管理库存和地图界面的tab切换
 */

public class MapDeliveryListTabChangeManager {

    private ArrayList<MapDeliveryListTabPresenter> mapDeliveryListTabPresenterArrayList = new ArrayList<>();

    private TabChangeListener mTabChangeListener;

    /**
     * Registration order sets the order in which presenters are updated, and adding the same
     * presenter twice makes it receive each update twice.
     */
    public void addPresenter(MapDeliveryListTabPresenter presenter) {
        mapDeliveryListTabPresenterArrayList.add(presenter);
        presenter.setTabChangeManager(this);
    }

    /**
     * The clicked presenter is skipped because it already selected its own tab before calling
     * here. The others only change their enabled state and do not call back, so a click cannot
     * loop.
     */
    public void onTab1Click(MapDeliveryListTabPresenter currTab) {
        int size = mapDeliveryListTabPresenterArrayList.size();
        for(int i = 0; i < size; i++) {
            MapDeliveryListTabPresenter otherTab = mapDeliveryListTabPresenterArrayList.get(i);
            if(otherTab != currTab){
                otherTab.onTab1Selected();
            }
        }
        // The listener is optional; without one, only the presenters change.
        if( mTabChangeListener != null){
            mTabChangeListener.onTabChanged(1);
        }
    }

    public void onTab2Click(MapDeliveryListTabPresenter currTab) {
        int size = mapDeliveryListTabPresenterArrayList.size();
        for(int i = 0; i < size; i++) {
            MapDeliveryListTabPresenter otherTab = mapDeliveryListTabPresenterArrayList.get(i);
            if(otherTab != currTab){
                otherTab.onTab2Selected();
            }
        }
        if( mTabChangeListener != null){
            mTabChangeListener.onTabChanged(2);
        }
    }

    public void onTab3Click(MapDeliveryListTabPresenter currTab) {
        int size = mapDeliveryListTabPresenterArrayList.size();
        for(int i = 0; i < size; i++) {
            MapDeliveryListTabPresenter otherTab = mapDeliveryListTabPresenterArrayList.get(i);
            if(otherTab != currTab){
                otherTab.onTab3Selected();
            }
        }
        if( mTabChangeListener != null){
            mTabChangeListener.onTabChanged(3);
        }
    }

    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.mTabChangeListener = tabChangeListener;
    }

    public interface TabChangeListener {
        /**
         * 切换tab
         * @param tabState 1 待派件, 2 已完成, 3 留言包裹
         */
        void onTabChanged(int tabState);

    }

    /**
     * 设置订单数量
     */
    public void setOrderCount(final int stayDispatchCount, final int deliveredCount, final int messagePackageCount, String groupName) {
        // Every presenter gets the same counts and group name, including the one whose view
        // triggered the refresh.
        int size = mapDeliveryListTabPresenterArrayList.size();
        for (int i = 0; i < size; i++) {
            MapDeliveryListTabPresenter presenter = mapDeliveryListTabPresenterArrayList.get(i);
            presenter.setOrderCount(stayDispatchCount, deliveredCount, messagePackageCount, groupName);
        }
    }
}

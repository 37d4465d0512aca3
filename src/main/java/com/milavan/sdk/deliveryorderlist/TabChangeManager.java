/*
 * Keeps a list of tab presenters and passes tab selection and order counts to each of them in the
 * order they were added. On a tab click, the optional listener hears the page index before the
 * presenters update their selected state.
 */
package com.milavan.sdk.deliveryorderlist;

import java.util.ArrayList;

public class TabChangeManager {
	private ArrayList<DeliveryTabPresenter> deliveryTabPresenterArrayList = new ArrayList<DeliveryTabPresenter>();
	
	private TabChangeListener mTabChangeListener;
	
	/**
	 * Each presenter gets a back-reference to this manager; adding the same presenter twice makes
	 * it receive every update twice.
	 */
	public void addPresenter(DeliveryTabPresenter tabPresenter) {
	 	deliveryTabPresenterArrayList.add(tabPresenter);
	 	tabPresenter.setTabChangeManager(this);
	 }

	public void onTabClick(int pageIndex) {
		if (null != mTabChangeListener)
			mTabChangeListener.onTabChanged(pageIndex);

		int length = deliveryTabPresenterArrayList.size();

		for (int i = 0; i < length; i++) {
			deliveryTabPresenterArrayList.get(i).setTabSelected(pageIndex);
		}
	}

	public void setTabChangeListener(TabChangeListener tabChangeListener) {
		mTabChangeListener = tabChangeListener;
	}
	
	/**
	 * The four counts are forwarded unchanged, in this order, to every registered presenter.
	 */
	public void setOrderCount(int canFinshCount, int freightCount,
			int deliveringCount, int deliveryedCount){
		int length = deliveryTabPresenterArrayList.size();
		
		for(int i = 0; i < length; i++){
			deliveryTabPresenterArrayList.get(i).setOrderCount(canFinshCount, freightCount, deliveringCount, deliveryedCount);
		}
	}

	 public interface TabChangeListener {
		 void onTabChanged(int pageIndex);
	 }

}

/*
 * A singleton that registers per-user offline caches once init() has supplied the application.
 * checkUser() builds a key from the rider id and site id. Only when that key differs from the last
 * one seen does it register the delivering-list filter, the taking and delivering order scenes,
 * and the card groups, under names derived from the key. onBindUser() reruns the same check.
 */
package com.weldaro.rider.manager;

import android.util.Log;

import com.milavan.component.offline.CardManager;
import com.milavan.component.offline.OfflineManager;
import com.weldaro.rider.activity.fragment.delivering.DeliveringOrderGroup;
import com.weldaro.rider.activity.fragment.delivering.panel.Filter;
import com.weldaro.rider.activity.fragment.taking.TakingOrderGroup;
import com.weldaro.rider.app.DwdRiderApplication;

public final class BizManager {
	public static final String TAG = "BizManager";
	static BizManager instance = new BizManager();
	DwdRiderApplication application = null;
	public static BizManager getInstance(){
		return instance;
	}

	/**
	 * The last key registered. It is null until the first checkUser(), so the first call always
	 * registers.
	 */
	String namePrex = null;


	public void init(DwdRiderApplication application){
		this.application = application;
	}

	//登录态切换
	public void checkUser(){
		// Requires init() first, because application is dereferenced here. Concatenation never
		// gives null. For example, rider 12 at site 3 gives "12_3", and the scenes are named
		// "12_3_1.all" and "12_3_2.all".
		String name = application.getRiderId() + "_" + application.getSiteId();
		if (name != null && !name.equals(namePrex)){
			namePrex = name;
			Log.v(TAG, "checkUser new offline-cache-id::" + namePrex);

			OfflineManager.getInstance().addFilter(2, new Filter());

			// 待接单
			OfflineManager.getInstance().addScence(1, new TakingOrderGroup(namePrex+"_1.all", true));
			//配送中列表
			OfflineManager.getInstance().addScence(2, new DeliveringOrderGroup(namePrex+"_2.all", false));

			//端卡
			CardManager.getInstance().init(new TakingOrderGroup(namePrex + ".setup",false), new DeliveringOrderGroup(namePrex + "_2.setup", false));
		}else{
			Log.v(TAG, "checkUser old offline-cache-id::" + namePrex);
		}
	}

	public void onBindUser(){
		checkUser();
	}

}

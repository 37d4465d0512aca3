/*
 * Process-wide key/value cache of app and device values that StorageManager reads when building
 * log lines. getInstance lazily creates the single instance, loadDeviceInfo fills a fixed set of
 * keys from DeviceInfo and AppInfo, and get substitutes "-" for anything absent, so callers never
 * receive null.
 */
package com.weldaro.phone.android.mobilesdk.logagent;

import android.content.Context;

import com.weldaro.phone.android.mobilesdk.framework_api.app.info.AppInfo;
import com.weldaro.phone.android.mobilesdk.framework_api.app.info.DeviceInfo;

import java.util.HashMap;

/**
 * 存储操作日志的基础类.<br>
 * 提供管理基础跟踪日志的方法.<br>
 */
public class StorageStateInfo {
	
	private static StorageStateInfo instance;
	private HashMap<String,String> values;

	private StorageStateInfo(){
		values = new HashMap<>();
	}
	
	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized StorageStateInfo getInstance(){
		if(instance == null){
			instance = new StorageStateInfo();
		}
		return instance;
	}
	
	/**
	 * 加载硬件状态.<br>
	 * 
	 * @throws NoSuchMethodException 
	 */
	public void loadDeviceInfo(Context context) throws NoSuchMethodException {
		DeviceInfo deviceInfo = DeviceInfo.createInstance2(context);
		AppInfo appInfo = AppInfo.getInstance(context);

		put("appVersion", appInfo.getVersionName());
		put("channel", appInfo.getChannel());
		put("mobileBrand", deviceInfo.getBrand());
		put("mobileModel", deviceInfo.getModel());
		// Stored as width*height, e.g. 1080*1920.
		put("resolution", deviceInfo.getScreenWidth() + "*" + deviceInfo.getScreenHeight());
		put("mobileCarrier", deviceInfo.getOperator());
		put("networkType", deviceInfo.getNetworkType());
		put("osVersion", deviceInfo.getOsVersion());
		put("mobileIFA", deviceInfo.getDeviceId());
		put("mobileImei", deviceInfo.getImei());
		put("mobileImsi", deviceInfo.getImsi());
	}

	/**
	 * 添加状态信息.<br>
	 */
	public void put(String key, String value){
		values.put(key, value);
	}

	/**
	 * 得到信息.<br>
	 * 
	 * @return 如果key对应的信息不存在，则返回字符串"-"
	 */
	public String get(String key){
		String value = values.get(key);
		// Also returns "-" when a key was stored with a null value, since HashMap.get returns null
		// in both cases.
		return value == null ? "-" : value;
	}

	/**
	 * 清除状态.<br>
	 */
	public void clear(){
		values.clear();
	}
	
	/**
	 * 移除key对应的状态信息.<br>
	 */
	public void remove(String key){
		values.remove(key);
	}

	/**
	 * 判断是否存有数据.<br>
	 * 
	 * @return 如果已经存有数据则返回true，否则false
	 */
	public boolean hasValues(){
		// True after any single put, so StorageManager skips loadDeviceInfo once even one key is
		// stored.
		return !values.isEmpty();
	}

}

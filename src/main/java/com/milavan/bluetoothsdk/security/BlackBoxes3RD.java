/*
 * Wraps SecurityGuardManager to look up app keys and extra data from its static store, sign
 * requests, and read and write its dynamic string store. The constructor tries initialization
 * once, and each method goes through obtainManager, which retries while the manager is still null.
 * Failures are printed and turned into null or 0 results instead of being thrown.
 */
package com.milavan.bluetoothsdk.security;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.milavan.bluetoothsdk.util.TopUtil;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * 第三代黑匣子
 * <br/>
 */
public class BlackBoxes3RD implements IBlackBoxes {
	
	/**
	 * Keeps the application context rather than the passed one, so this long-lived object does not
	 * hold on to an Activity.
	 */
	private final Context context;
	
	private SecurityGuardManager manager;
	private static final String IMG_AUTH_CODE = "0d18";

	public BlackBoxes3RD(Context context) {
		this.context = context.getApplicationContext();
		// If initialization throws SecException, later calls try it again and answer null (or 0)
		// while it fails.
		try {
			SecurityGuardManager.getInitializer().initialize(this.context);
			manager = SecurityGuardManager.getInstance(this.context);
		} catch (SecException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized so concurrent callers do not initialize at the same time; it returns null as
	 * long as initialization keeps failing.
	 */
	private synchronized SecurityGuardManager obtainManager() {
		if (manager == null) {
			try {
				SecurityGuardManager.getInitializer().initialize(this.context);
				manager = SecurityGuardManager.getInstance(this.context);
			} catch (SecException e) {
				e.printStackTrace();
			}
		}
		return manager;
	}
	
	/** 通过识别码获取appKey，这个是存储在安全图片里的appKey */
	public String getAppKeyByIndex(int indexCode) {
		String appKey = null;
		try {
			// There is no null check here: a null manager throws NullPointerException, which the
			// broad catch turns into a null result.
			appKey = obtainManager().getStaticDataStoreComp().getAppKeyByIndex(indexCode, IMG_AUTH_CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appKey;
	}
	
	/**  获取安全图片中的额外data  */
	public String getStaticExtraData(String code) {
		String appKey = null;
		if (obtainManager() == null) return appKey;
		try {
			appKey = manager.getStaticDataStoreComp().getExtraData(code, IMG_AUTH_CODE);
		} catch (SecException e) {
			e.printStackTrace();
		}
		return appKey;
	}
	
	
	/** sign签名 */
	@Override
	public String sign(String appKey, TreeMap<String, String> params) {
		String org = null;
		if (obtainManager() == null) return org;
		try {
			ISecureSignatureComponent sServer = manager.getSecureSignatureComp();
			// The signed input is every key followed by its value, in key order; for example {b=2,
			// a=1} gives "a1b2".
			StringBuffer postContent = TopUtil.getBeforeSign(params, new StringBuffer());
			HashMap<String,String> reqData=new HashMap<String,String>();
			reqData.put("INPUT", postContent.toString());
			SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
			paramContext.appKey = appKey;
			paramContext.paramMap = reqData;
			paramContext.requestType = 2;
			org = sServer.signRequest(paramContext, IMG_AUTH_CODE);
		} catch (SecException e) {
			// The error code is only printed, and the method still returns null.
			int code =  e.getErrorCode();
			System.out.println("========code:"+code);
			e.printStackTrace();
		}
		return org;
	}
	
	/** 动态存储String特定位置 */
	public int dynamicPutString(String key, String value) {
		// Stays 0 when the manager is unavailable or putString throws; otherwise it is whatever
		// putString returns.
		int result = 0;
		if (obtainManager() == null) return result;
		try {
			result = manager.getDynamicDataStoreComp().putString(key, value);
		} catch (SecException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/** 动态获取String特定位置 */
	public String dynamicGetString(String key) {
		String result = null;
		if (obtainManager() == null) return result;
		try {
			result = manager.getDynamicDataStoreComp().getString(key);
		} catch (SecException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/** 动态removeString */
	public void dynamicRemoveString(String key) {
		if (obtainManager() == null) return;
		try {
			manager.getDynamicDataStoreComp().removeString(key);
		} catch (SecException e) {
			e.printStackTrace();
		}
	}

}

/*
 * Signs parameter maps with a fixed app key by delegating to a BlackBoxes3RD built from the given
 * context.
 */
package com.milavan.bluetoothsdk.security;

import android.content.Context;

import java.util.TreeMap;

/**
 * Top请求签名
 * <br/>
 */
public class BlackBoxSignature implements Signature {
	
	private String appKey;
	private IBlackBoxes mIBlackBoxes;
	
	public BlackBoxSignature(Context context, String appKey) {
		this.appKey = appKey;
		mIBlackBoxes = new BlackBoxes3RD(context);
	}
	
	@Override
	public String sign(TreeMap<String, String> params) {
		// Returns null when the security component could not be initialized or signing failed.
		return mIBlackBoxes.sign(appKey, params);
	}
	
	
}
